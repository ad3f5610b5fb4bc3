/*
 * Drives Juego's picture mode end to end. Before each test, six PNG files are written to the
 * shared Pictures folder. pick then starts Juego in mode "3", works the picker screen it opens,
 * checks the first pictures and hands the picker's result back to Juego. One test expects a game
 * built from five pictures; the other expects four to be refused.
 */
package com.example.vparula.iguales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GaleriaTest {

    /**
     * The first-pixel color of each saved picture, in file order, so index i traces a shown bitmap
     * back to fotoi.png.
     */
    private final List<Integer> colors = new ArrayList<>();

    @Before
    public void putPicturesInThePicturesFolder() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (int i = 0; i < 6; i++) {
            // The first is the size of a camera photo.
            Bitmap bitmap = Bitmap.createBitmap(i == 0 ? 4000 : 4, i == 0 ? 3000 : 4, Bitmap.Config.ARGB_8888);
            // Red rises by 40 per picture over a fixed blue, so each file has its own color:
            // picture 5 is 0xffc80080.
            bitmap.eraseColor(0xff000000 | (i * 40) << 16 | 0x80);
            colors.add(bitmap.getPixel(0, 0));
            try (FileOutputStream out = new FileOutputStream(new File(pictures, "foto" + i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Juego opens the picker; the user checks the first pictures and presses OK. */
    private Juego pick(int count) {
        // Mode "3" opens the picker at once; its intent is kept so the result can be matched to
        // this request at the end.
        Juego juego = JuegoTest.start("3");
        Intent intent = shadowOf(juego).getNextStartedActivityForResult().intent;
        assertEquals(AlbumSelectActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(10, intent.getIntExtra("limit", 0));
        Activity picker = Robolectric.buildActivity(AlbumSelectActivity.class, intent).setup().get();
        // The picker's vertical layout is the content's only child, with the OK button first and
        // the list second.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) layout.getChildAt(1);
        assertEquals(6, list.getCount());
        // Positions follow sorted file names, so count clicks check foto0 through foto(count-1),
        // and the 4000 by 3000 foto0 is always among them.
        for (int i = 0; i < count; i++) {
            list.performItemClick(null, i, i);
        }
        layout.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(juego).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return juego;
    }

    @Test
    public void playsWithFiveOrMorePickedPictures() {
        Juego juego = pick(5);
        assertEquals(5, juego.bitmaps.length);
        ImageView[] choices = {juego.img0, juego.img1, juego.img2};
        Bitmap target = ((BitmapDrawable) juego.imgGrande.getDrawable()).getBitmap();
        assertEquals(target, ((BitmapDrawable) choices[juego.idImagen].getDrawable()).getBitmap());
        assertTrue(Arrays.asList(juego.bitmaps).contains(target));
        // Only the first five colors pass, so the target must come from a checked file and never
        // from foto5.
        assertTrue(colors.subList(0, 5).contains(target.getPixel(0, 0)));
        // bitmaps[0] comes from the 4000-wide foto0 and is expected at a quarter of that width.
        assertEquals(1000, juego.bitmaps[0].getWidth());
    }

    @Test
    public void fewerThanFivePicturesAskAgain() {
        Juego juego = pick(4);
        assertEquals("Debe seleccionar al menos 5 imagenes", ShadowToast.getTextOfLatestToast());
        // After the refusal, a tap on a choice reopens the picker instead of being scored.
        juego.img0.performClick();
        assertEquals(AlbumSelectActivity.class.getName(),
                shadowOf(juego).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}

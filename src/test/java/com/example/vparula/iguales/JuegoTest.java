/*
 * Exercises Juego's built-in modes, chosen by the "id" extra: "0" letters, "1" digits and "2"
 * shape drawables. In each mode, the choice at idImagen matches the big target. A Robolectric
 * listener captures every MediaPlayer, so the answer sound can be checked along with the toast.
 * The tap test steps the main looper by hand, to the millisecond.
 */
package com.example.vparula.iguales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JuegoTest {

    /**
     * Shadows of the players created during a test, in creation order; the last one belongs to the
     * latest tap.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Each sound lasts 200 ms with no prepare delay, so playback is long over by the 999 ms
        // check.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Runs Juego through create, start and resume; GaleriaTest reuses it.
     */
    static Juego start(String id) {
        return Robolectric.buildActivity(Juego.class, new Intent().putExtra("id", id)).setup().get();
    }

    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void lettersAndDigitsShowTheTargetAmongTheChoicesWithTheHint() {
        for (String id : new String[]{"0", "1"}) {
            Juego juego = start(id);
            TextView[] choices = {juego.txt0, juego.txt1, juego.txt2};
            String target = juego.txtGrande.getText().toString();
            assertEquals(target, choices[juego.idImagen].getText().toString());
            // The target is a digit exactly when id is "1", so mode "0" must be letters.
            assertEquals(id.equals("1"), Character.isDigit(target.charAt(0)));
            assertEquals(color(choices[juego.idImagen]), color(juego.txtGrande));
            assertEquals(color(choices[juego.idImagen]), color(new View[]{juego.img0, juego.img1, juego.img2}[juego.idImagen]));
        }
    }

    @Test
    public void shapesShowTheDrawables() {
        Juego juego = start("2");
        ImageView[] choices = {juego.img0, juego.img1, juego.img2};
        int target = shadowOf(juego.imgGrande.getDrawable()).getCreatedFromResId();
        assertEquals(target, shadowOf(choices[juego.idImagen].getDrawable()).getCreatedFromResId());
        assertTrue(Arrays.asList(R.drawable.i1, R.drawable.i2, R.drawable.i3, R.drawable.i4, R.drawable.i5,
                R.drawable.i6, R.drawable.i7, R.drawable.i8, R.drawable.i9).contains(target));
    }

    /**
     * Checks the latest tap's feedback: the icon inside the latest toast's custom view, and the
     * newest player, which must be started on the given raw sound.
     */
    private void assertAnswered(int popup, int sound) {
        ImageView icon = ShadowToast.getLatestToast().getView().findViewById(R.id.like_popup_iv);
        assertEquals(popup, shadowOf(icon.getBackground()).getCreatedFromResId());
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(sound, player.getSourceResId());
    }

    @Test
    public void rightTapsCountUpAndWrongTapsCountDownToZero() {
        Juego juego = start("0");
        ImageView[] choices = {juego.img0, juego.img1, juego.img2};
        // (idImagen + 1) % 3 is never idImagen: with idImagen 2 it gives 0.
        choices[(juego.idImagen + 1) % 3].performClick();
        assertAnswered(R.drawable.nok, R.raw.fail);
        // A wrong tap at zero leaves the count at zero instead of going negative.
        assertEquals(0, juego.cantClicks);

        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Blanked so the check below proves that the right tap wrote a new target.
        juego.txtGrande.setText("");
        choices[juego.idImagen].performClick();
        assertAnswered(R.drawable.ok, R.raw.ok);
        assertEquals(1, juego.cantClicks);
        assertFalse(juego.txtGrande.getText().toString().isEmpty());
        for (ImageView choice : choices) {
            assertFalse(choice.isEnabled());
        }
        // At 999 ms the choices are still disabled, though every sound has ended and been
        // released.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertFalse(juego.img0.isEnabled());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        for (ImageView choice : choices) {
            assertTrue(choice.isEnabled());
        }
        // idImagen now belongs to the new round; adding 2 picks another wrong choice, taking the
        // count from 1 back to 0.
        choices[(juego.idImagen + 2) % 3].performClick();
        assertEquals(0, juego.cantClicks);
    }
}

/*
 * Runs a matching game in which a large target is shown with three small choices, and the player
 * taps the choice that matches it. The mode comes from the "id" extra: 0 letters, 1 digits, 2
 * bundled drawables, 3 photos picked from the gallery. seleccionarImagenes builds the pool of
 * values, cargarImagenes draws three of them and records in idImagen which tile holds the target,
 * and click compares the tapped tile against it. In photo mode the pool only exists after
 * onActivityResult decodes the chosen files, so no round is drawn in onCreate. cantClicks tracks
 * progress, and once it reaches nivel the colour hint is withdrawn.
 */
package com.example.vparula.iguales;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Juego extends Activity {

    public ImageView img0;
    public ImageView img1;
    public ImageView img2;
    public ImageView imgGrande;
    public TextView txtGrande;
    public TextView txt0;
    public TextView txt1;
    public TextView txt2;
    /**
     * Net count of correct taps: raised on each right answer and lowered on a wrong one, but never
     * below zero; compared against nivel to decide whether the colour hint is kept.
     */
    public int cantClicks;
    /**
     * Value of the current target, taken from pool slot 1 after shuffling, so it is always one of
     * the three values shown.
     */
    public int primerImagen;
    /**
     * Labels for the letter and digit modes, indexed by the pool values.
     */
    public char[] arrayString;
    /**
     * One background colour per tile position, reshuffled each round.
     */
    public int[] colores = { Color.parseColor("#adebad"), Color.parseColor("#99ccff"), Color.parseColor("#ff8080") };
    public int idOpcion;
    public int[] imageRes;
    private int max_pictures = 10;
    /**
     * Tile position (0 to 2) holding the target in the current round.
     */
    public int idImagen = 1;
    /**
     * In photo mode, the indices 0..n-1 into bitmaps; it is returned as the pool for mode 3.
     */
    public int[] cantArray;
    public List<String> imagesEncodedList;
    public final static int PICK_IMAGE = 1;
    private int numberOfImagesToSelect = 10;
    /**
     * Net correct taps after which the big label's colour stops matching the answer tile.
     */
    private int nivel = 6;
    public String imageEncoded;
    public Bitmap[] bitmaps = new Bitmap[max_pictures];
    public int PICK_IMAGE_MULTIPLE = 1;
    public boolean letras = true;
    /**
     * Each tap creates its own player, which is released once its sound has played.
     */
    private final MediaPlayer.OnCompletionListener liberarSonido = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juego);

        cantClicks = 0;
        imgGrande = (ImageView) findViewById(R.id.imagenGrande);
        txtGrande = (TextView) findViewById(R.id.textViewGrande);
        img0 = (ImageView) findViewById(R.id.imagenChica1);
        img1 = (ImageView) findViewById(R.id.imagenChica2);
        img2 = (ImageView) findViewById(R.id.imagenChica3);
        txt0 = (TextView) findViewById(R.id.textView1);
        txt1 = (TextView) findViewById(R.id.textView2);
        txt2 = (TextView) findViewById(R.id.textView3);

        img0.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // All three tiles are disabled for one second, so a second tap cannot land while
                // the round is being redrawn.
                img0.setEnabled(false);
                img1.setEnabled(false);
                img2.setEnabled(false);
                click(v, 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img0.setEnabled(true);
                        img1.setEnabled(true);
                        img2.setEnabled(true);
                    }
                }, 1000);
            }
        });

        img1.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // Same one-second lock as on the first tile, applied here after the tap is
                // handled.
                click(v, 1);
                img0.setEnabled(false);
                img1.setEnabled(false);
                img2.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img0.setEnabled(true);
                        img1.setEnabled(true);
                        img2.setEnabled(true);
                    }
                }, 1000);
            }
        });

        img2.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                click(v, 2);
                img0.setEnabled(false);
                img1.setEnabled(false);
                img2.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img0.setEnabled(true);
                        img1.setEnabled(true);
                        img2.setEnabled(true);
                    }
                }, 1000);
            }
        });

        // Mode string sent by MainActivity: "0" letters, "1" digits, "2" drawables, "3" gallery
        // photos.
        String value = getIntent().getStringExtra("id");
        idOpcion = Integer.parseInt(value);
        if (idOpcion == 3){
            // Photo mode has no pool yet, so the round starts in onActivityResult once request
            // 2000 returns. The intent is kept so that click and onActivityResult can reopen the
            // picker.
            intent = new Intent(Juego.this, AlbumSelectActivity.class);
            intent.putExtra("limit", numberOfImagesToSelect);
            startActivityForResult(intent, 2000);
        }else{
            imageRes = seleccionarImagenes(Integer.parseInt(value));
            cargarImagenes();
        }

    }

    private void cargarImagenes() {
        // Modes 0 and 1 show text labels and colour the tiles, so the big label can hint at the
        // answer.
        if (idOpcion < 2) {
            // Only the first three pool entries are used, so shuffling the whole pool makes the
            // trio random; the result is discarded, so valor 0 has no effect.
            shuffle(imageRes, 0);
            primerImagen = imageRes[1];
            int[] imagesShow = {imageRes[0], imageRes[1], imageRes[2]};
            // Shuffling the trio again hides which position the target takes, and the returned
            // index is where primerImagen landed. For example, trio {7,3,12} with target 3 that
            // ends as {12,7,3} gives idImagen 2.
            idImagen = shuffle(imagesShow, primerImagen);
            txt0.setText(String.valueOf(arrayString[imagesShow[0]]));
            txt1.setText(String.valueOf(arrayString[imagesShow[1]]));
            txt2.setText(String.valueOf(arrayString[imagesShow[2]]));
            txtGrande.setText(String.valueOf(arrayString[primerImagen]));
            // The colours never equal 1, so the return value is ignored; each tile and its text
            // share one colour.
            shuffle(colores, 1);
            txt0.setBackgroundColor(colores[0]);
            txt1.setBackgroundColor(colores[1]);
            txt2.setBackgroundColor(colores[2]);
            img0.setBackgroundColor(colores[0]);
            img1.setBackgroundColor(colores[1]);
            img2.setBackgroundColor(colores[2]);
            // Below nivel the big label takes the colour of the answer tile. After that the
            // colours are reshuffled first, so the label's colour no longer points to the answer.
            if (cantClicks < nivel) {
                txtGrande.setBackgroundColor(colores[idImagen]);
            } else {
                shuffle(colores, 1);
                txtGrande.setBackgroundColor(colores[idImagen]);
            }
        } else {
            if (idOpcion == 2) {
                shuffle(imageRes, 0);
                primerImagen = imageRes[1];
                int[] imagesShow = {imageRes[0], imageRes[1], imageRes[2]};
                idImagen = shuffle(imagesShow, primerImagen);
                // Mode 2 pool values are drawable resource IDs and are shown directly.
                img0.setImageResource(imagesShow[0]);
                img1.setImageResource(imagesShow[1]);
                img2.setImageResource(imagesShow[2]);
                imgGrande.setImageResource(primerImagen);
            } else {
                shuffle(imageRes, 0);
                primerImagen = imageRes[1];
                int[] imagesShow = {imageRes[0], imageRes[1], imageRes[2]};
                idImagen = shuffle(imagesShow, primerImagen);
                // Mode 3 pool values are indices into bitmaps.
                img0.setImageBitmap(bitmaps[imagesShow[0]]);
                img1.setImageBitmap(bitmaps[imagesShow[1]]);
                img2.setImageBitmap(bitmaps[imagesShow[2]]);
                imgGrande.setImageBitmap(bitmaps[primerImagen]);
            }
        }
    }

    /**
     * Returns the pool that rounds are drawn from. Modes 0 and 1 return positions into arrayString
     * and mode 2 returns drawable IDs; any other id returns cantArray, which onActivityResult
     * fills for mode 3.
     */
    private int[] seleccionarImagenes(int id) {
        int[] imageRes = cantArray;
        if (id == 0) {
            arrayString = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'Ñ', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'Y', 'Z'};
            imageRes = mkarray(26);
        } else {
            if (id == 1) {
                arrayString = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
                imageRes = mkarray(10);
            } else {
                if (id == 2) {
                    imageRes = new int[]{R.drawable.i1, R.drawable.i2, R.drawable.i3, R.drawable.i4, R.drawable.i5, R.drawable.i6, R.drawable.i7, R.drawable.i8, R.drawable.i9};
                }
            }
        }

        return imageRes;
    }

    /**
     * Builds {0, 1, ..., cant-1}; for example, cant 3 gives {0, 1, 2}.
     */
    private int[] mkarray(int cant) {
        int[] ret = new int[cant];
        for (int i = 0; i < cant; ++i) {
            ret[i] = i;
        }
        return ret;
    }

    private void click(View v, int id) {
        // A missing or short pool means photo mode has no images yet, so the tap reopens the
        // picker instead of scoring.
        if (imageRes == null || imageRes.length<5) {
            startActivityForResult(intent, 2000);
        }else {
            // idImagen is the tile position holding the target, as set by the last cargarImagenes.
            if (idImagen == id) {
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

                // The popup layout gets an ok or nok icon and is shown at the bottom as a custom
                // toast view.
                View layout = inflater.inflate(R.layout.like_popup, (ViewGroup) findViewById(R.id.cred_menu_like_popup_layout));
                ImageView icono = (ImageView) layout.findViewById(R.id.like_popup_iv);
                icono.setBackgroundResource(R.drawable.ok);

                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
                // The completion listener releases the player, so each sound owns its MediaPlayer
                // only until the sound ends.
                MediaPlayer mp = MediaPlayer.create(this, R.raw.ok);
                mp.setOnCompletionListener(liberarSonido);
                mp.start();
                // A new round is drawn before cantClicks is raised, so the colour decision in
                // cargarImagenes sees the old count.
                cargarImagenes();
                ++cantClicks;
            } else {
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

                View layout = inflater.inflate(R.layout.like_popup, (ViewGroup) findViewById(R.id.cred_menu_like_popup_layout));
                ImageView icono = (ImageView) layout.findViewById(R.id.like_popup_iv);
                icono.setBackgroundResource(R.drawable.nok);

                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
                MediaPlayer mp = MediaPlayer.create(this, R.raw.fail);
                mp.setOnCompletionListener(liberarSonido);
                mp.start();
                // The count is floored at zero.
                if (cantClicks > 0) {
                    --cantClicks;
                }
            }
        }
    }

    /**
     * Fisher–Yates shuffle in place. It returns the final index of the element equal to valor,
     * or 0 if none matches, so values must be unique for the result to mean anything.
     */
    private int shuffle(int[] array, int valor) {
        int i;
        int index;
        int devuelvo = 0;
        Random random = new Random();
        for (i = array.length - 1; i > 0; --i) {
            // index is drawn from 0..i, so each step fixes the element at i. Once valor is moved
            // there it is never touched again, which makes devuelvo its final position; if valor
            // is never drawn it ends in slot 0, matching the default.
            index = random.nextInt(i + 1);
            if (array[index] == valor)
                devuelvo = i;
            // XOR-swapping an element with itself would zero it, hence the guard.
            if (index != i) {
                array[index] ^= array[i];
                array[i] ^= array[index];
                array[index] ^= array[i];
            }
        }

        return devuelvo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // When an Image is picked
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {

            // Request code 2000 is the album picker, and the picked images come back in the
            // "images" extra.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            // Fewer than five images leaves the game without a pool, and a later tap then reopens
            // the picker through click.
            if (images.size() < 5) {
                Toast.makeText(this, "Debe seleccionar al menos 5 imagenes", Toast.LENGTH_LONG).show();
            } else {
                // Both arrays are sized to the selection, replacing the default ten-slot bitmaps.
                bitmaps = new Bitmap[images.size()];
                cantArray = new int[images.size()];
                for (int x = 0; x < images.size(); x++)
                {
                    // decodeFile returns null for a file it cannot decode, and that slot then
                    // shows nothing.
                    // Photos are read first for their size and then sampled down by powers of
                    // two to at most 1024 pixels a side.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(images.get(x).path, options);
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = 1;
                    // For example, with a 4000x3000 photo, 4000/1 and 4000/2 exceed 1024 but
                    // 4000/4 = 1000 does not, so inSampleSize ends at 4.
                    while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
                        options.inSampleSize *= 2;
                    }
                    bitmaps[x] = BitmapFactory.decodeFile(images.get(x).path, options);
                    // Each pool value equals its bitmap slot.
                    cantArray[x] = x;
                }
                // Mode 3 falls through to returning cantArray.
                imageRes = seleccionarImagenes(3);
                if (imageRes.length > 4) {
                    cargarImagenes();
                }
                else {
                    startActivityForResult(intent, 2000);
                }
            }
        }
    }

    /**
     * Album picker intent, created only in photo mode and reused to reopen the picker.
     */
    private Intent intent;

}

/*
 * Checks that each menu option on MainActivity starts Juego with its own mode in the "id" extra.
 */
package com.example.vparula.iguales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachOptionStartsJuegoWithItsId() {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        int[] options = {R.id.imagenFiguras, R.id.imagenLetras, R.id.imagenNumeros, R.id.Button01};
        // Paired by index with options: shapes "2", letters "0", numbers "1", and Button01 "3",
        // the mode that opens the picker.
        String[] ids = {"2", "0", "1", "3"};
        for (int i = 0; i < options.length; i++) {
            menu.findViewById(options[i]).performClick();
            // Popping each started intent keeps the next pass from reading an earlier one.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(Juego.class.getName(), started.getComponent().getClassName());
            assertEquals(ids[i], started.getStringExtra("id"));
        }
    }
}

/*
 * Shows the start screen, with three category images and a button, each of which opens Juego with
 * a mode string in the "id" extra. Figures send "2", letters "0", numbers "1", and the button
 * sends "3", which makes Juego open the photo picker first.
 */
package com.example.vparula.iguales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class MainActivity extends AppCompatActivity {

    public ImageView imgF;
    public ImageView imgL;
    public ImageView imgN;
    public char[] abc;
    public int idImagen = 1;
    public final static int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Button01 starts the photo mode.
        ImageView next = (ImageView) findViewById(R.id.Button01);

        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent myIntent = new Intent(view.getContext(), Juego.class);
                myIntent.putExtra("id","3");
                startActivityForResult(myIntent, 0);

            }
        });

        imgF = (ImageView) findViewById(R.id.imagenFiguras);
        imgL = (ImageView) findViewById(R.id.imagenLetras);
        imgN = (ImageView) findViewById(R.id.imagenNumeros);

        imgF.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                click(v,0);
            }
        });

        imgL.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
               click(v,1);
            }
        });

        imgN.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                click(v,2);
            }
        });

    }

    /**
     * Maps the tapped category (0 figures, 1 letters, 2 numbers) to Juego's mode string; the
     * number each view passes here differs from the mode it starts, so figures map to "2" and
     * letters to "0".
     */
    private void click(View v,int id) {
        if (id == 0) {
            Intent myIntent = new Intent(v.getContext(), Juego.class);
            myIntent.putExtra("id", "2");
            startActivityForResult(myIntent, 0);
        } else {
            if (id == 1){//Letras
                Intent myIntent = new Intent(v.getContext(), Juego.class);
                myIntent.putExtra("id", "0");
                startActivityForResult(myIntent, 0);
            }else{
                if (id == 2){//Numeros
                    Intent myIntent = new Intent(v.getContext(), Juego.class);
                    myIntent.putExtra("id", "1");
                    startActivityForResult(myIntent, 0);
                }else{
                    Intent myIntent = new Intent(v.getContext(), Juego.class);
                    startActivityForResult(myIntent, 0);
                }
            }
        }
    }
}

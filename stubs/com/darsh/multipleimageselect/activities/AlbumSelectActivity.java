/*
 * Stand-in for the image-picker library's album screen, which no registry here serves: it lists
 * the pictures (jpg, jpeg, png) in the shared Pictures folder, lets the user check up to the
 * "limit" extra of them, and its OK button finishes with RESULT_OK and the checked ones under
 * "images".
 */
package com.darsh.multipleimageselect.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AlbumSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int limit = getIntent().getIntExtra("limit", Integer.MAX_VALUE);

        final ArrayList<Image> images = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        // This lists the shared Pictures folder directly in one flat list, whereas the library's
        // album screen queries the media store and shows albums first.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
                    images.add(new Image(file.getPath()));
                    names.add(file.getName());
                }
            }
        }

        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.getCheckedItemCount() > limit) {
                    list.setItemChecked(position, false);
                }
            }
        });

        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ArrayList<Image> checked = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    if (list.isItemChecked(i)) {
                        checked.add(images.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("images", checked));
                finish();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(ok);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }
}

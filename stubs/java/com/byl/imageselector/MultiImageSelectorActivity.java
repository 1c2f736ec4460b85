/*
 * Stand-in for the image picker com.byl.imageselector.MultiImageSelectorActivity, which no
 * registry serves: it lists the .jpg/.jpeg/.png files on the device's shared storage
 * (Environment.getExternalStorageDirectory(), hidden folders skipped), newest first, with a check
 * mark each; the user ticks up to max_select_count of them (only one when select_count_mode is 0
 * or the count is 1), default_list is ticked at start, and "完成" returns the ticked paths as the
 * ArrayList<String> extra select_result with RESULT_OK (nothing ticked: RESULT_CANCELED).
 * show_camera is ignored: this stand-in offers no camera.
 */
package com.byl.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {

    private final List<String> paths = new ArrayList<>();
    private ListView listView;
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra("max_select_count", 9);
        boolean single = max == 1 || getIntent().getIntExtra("select_count_mode", 1) == 0;

        scan(Environment.getExternalStorageDirectory());
        Collections.sort(paths, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });

        listView = new ListView(this);
        listView.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, paths));
        ArrayList<String> defaults = getIntent().getStringArrayListExtra("default_list");
        if (defaults != null) {
            for (String path : defaults) {
                if (paths.contains(path)) listView.setItemChecked(paths.indexOf(path), true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > max) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button btnOk = new Button(this);
        btnOk.setText("完成");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> result = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) result.add(paths.get(i));
                }
                if (!result.isEmpty()) {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
                }
                finish();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(btnOk);
        setContentView(root);
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (name.startsWith(".")) continue;
            if (file.isDirectory()) scan(file);
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) paths.add(file.getPath());
        }
    }
}

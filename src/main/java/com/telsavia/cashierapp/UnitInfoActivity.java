/*
 * Loads four shop fields from the "unitinfo" preferences into EditTexts when the screen opens, and
 * writes all four back when the save button is pressed. Keys and field ids sit in parallel arrays,
 * so both loops pair them by index.
 */
package com.telsavia.cashierapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the shop's details that every receipt prints from the SharedPreferences "unitinfo", and
 * saves what is typed under the same keys.
 */
public class UnitInfoActivity extends AppCompatActivity {

    /**
     * Order matters, because key i goes with unitFields[i] in onCreate; for example, index 2 pairs
     * "UnitTel" with etUnitTel.
     */
    private static final String[] UNIT_KEYS = {"UnitID", "UnitTitle", "UnitTel", "UnitAddress"};
    /**
     * Sized from UNIT_KEYS so that the keys and the fields always have the same count.
     */
    private final EditText[] etUnitInfo = new EditText[UNIT_KEYS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_info);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.mipmap.toolbaricon);

        int[] unitFields = {R.id.etUnitID, R.id.etUnitTitle, R.id.etUnitTel, R.id.etUnitAddress};
        SharedPreferences prefer = getSharedPreferences("unitinfo", MODE_PRIVATE);
        for (int i = 0; i < UNIT_KEYS.length; i++) {
            etUnitInfo[i] = findViewById(unitFields[i]);
            // A missing key reads as "", so the first launch shows empty fields.
            etUnitInfo[i].setText(prefer.getString(UNIT_KEYS[i], ""));
        }

        findViewById(R.id.btnSaveUnitInfo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("unitinfo", MODE_PRIVATE).edit();
                for (int i = 0; i < UNIT_KEYS.length; i++) {
                    // Every key is written on each save, an empty field included, which stores ""
                    // rather than removing the key.
                    editor.putString(UNIT_KEYS[i], etUnitInfo[i].getText().toString());
                }
                // commit writes synchronously, so the values are stored before the toast appears.
                editor.commit();
                Toast.makeText(UnitInfoActivity.this, "商店資訊已儲存", Toast.LENGTH_LONG).show();
            }
        });
    }
}

package com.welroza.elink4.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Takes the language code of the row JobAdapter shows as checked. This screen's own layout is not
 * part of this program.
 */
public class SelectLanguage extends AppCompatActivity {
    String str_lang_code;

    public void getButtonLang(String lang_code) {
        str_lang_code = lang_code;
    }
}

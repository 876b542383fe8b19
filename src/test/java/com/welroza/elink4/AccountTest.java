package com.welroza.elink4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welroza.elink4.Activity.ChangeMPIN;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    private void changeMpin(ChangeMPIN page, String old, String pin, String retype) {
        type(page, R.id.ed_mpin_old, old);
        type(page, R.id.ed_mpin_new, pin);
        type(page, R.id.ed_mpin_new_retype, retype);
        click(page, R.id.btn_save);
    }

    @Test
    public void changeMpinChecksLocallyAndSendsNothing() {
        loggedIn("1", "1", "1234");
        ChangeMPIN page = open(ChangeMPIN.class);
        changeMpin(page, "1234", "5678", "5679");
        assertEquals(page.getString(R.string.mpin_mismatch), ShadowToast.getTextOfLatestToast());
        changeMpin(page, "", "5678", "5678");
        assertEquals(page.getString(R.string.fill_fields), ShadowToast.getTextOfLatestToast());
        changeMpin(page, "123", "5678", "5678");
        assertEquals(page.getString(R.string.mpin_length_four), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}

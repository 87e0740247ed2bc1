/*
 * Opens the auth-info editor the way my information does: it clicks that screen's button and
 * builds the editor from the intent the click starts. It then checks saving against the stub
 * backend's user record and the local session.
 */
package com.obrozo.gradetest.module.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.db.UserInfoSession;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing the ethnicity and the name pinyin from my information. */
public class ModifyAuthInfoActivityTest extends AppTest {

    /**
     * Returns the live JSON object from the server state, so reading it shows saved changes and
     * writing it changes what the backend serves; a missing account fails the test.
     */
    private JsonObject user() {
        for (JsonElement e : server.state.getAsJsonArray("users")) {
            if ("13900139000".equals(e.getAsJsonObject().get("phoneNumber").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError();
    }

    /** Opens the editor of the given button on my information. */
    private ModifyAuthInfoActivity edit(int button) {
        TestEnv.loginAs(server, "13900139000");
        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        info.findViewById(button).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        // Building from the captured intent passes the editor whatever extras my information put
        // on it.
        return Robolectric.buildActivity(ModifyAuthInfoActivity.class, next).setup().get();
    }

    @Test
    public void changesTheEthnicity() throws Exception {
        ModifyAuthInfoActivity edit = edit(R.id.btn_modify_nation);
        edit.findViewById(R.id.et_change).performClick();
        TestEnv.waitFor("the list", 5000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the list row at position 1 and confirms; the test only requires the shown choice
        // to differ from 汉族.
        picker.getListView().performItemClick(null, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String chosen = ((TextView) edit.findViewById(R.id.et_change)).getText().toString();
        assertFalse("汉族".equals(chosen));

        edit.findViewById(R.id.tv_save).performClick();
        TestEnv.waitFor("the save", 5000, edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The choice must reach both the backend record and the locally saved user.
        assertEquals(chosen, user().get("nationality").getAsString());
        assertEquals(chosen, UserInfoSession.getCurrentUser().getNationality());
    }

    @Test
    public void anEmptyPinyinIsNotSaved() throws Exception {
        // The spelling is emptied in the server state before login, so the editor opens with
        // nothing to save.
        user().addProperty("examineeNameSpell", "");
        ModifyAuthInfoActivity edit = edit(R.id.btn_modify_name_spell);
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // An empty value is refused on the spot: a toast appears, the screen stays open and no
        // changeAuth call is made.
        assertTrue(server.calls().stream().noneMatch(c -> c.contains("changeAuth")));
    }
}

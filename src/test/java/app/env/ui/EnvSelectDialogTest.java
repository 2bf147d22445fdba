/*
 * Checks the debug env picker under Robolectric. `show` opens the picker as a dialog fragment for
 * project "scan" and swaps the `CoreDataStore` callback for a lambda that writes "project=chosen"
 * into the one-slot `saved` array. Each test edits the custom row's text, clicks Save and compares
 * the recorded string. `show` must finish laying out the list before the custom row's views can be
 * found. The callback is cleared after each test.
 */
package app.env.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galdetix.env.CoreDataStore;
import com.galdetix.env.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The debug env picker: a base URL typed into the custom row is what Save hands to the env store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EnvSelectDialogTest {

    /**
     * A one-element array because the lambda in `show` can't assign a local; slot 0 holds the last
     * "project=chosen" string the callback received.
     */
    private final String[] saved = new String[1];

    /**
     * Resets the static callback so no later test writes into this test's `saved` array.
     */
    @After
    public void clear() {
        CoreDataStore.setCallback(null);
    }

    @Test
    public void savesTheCustomBaseUrlForTheProject() {
        // An env that is itself a base URL is shown prefilled in the custom row, which the first
        // assertion checks before the text is replaced.
        View root = show("http://127.0.0.1:8080");
        EditText custom = root.findViewById(R.id.edt_custom);
        assertEquals("http://127.0.0.1:8080", custom.getText().toString());
        custom.setText("http://127.0.0.1:9090");

        // The click must read the edited text, not the prefilled one, so the expected value
        // carries port 9090.
        root.findViewById(R.id.btn_save).performClick();
        assertEquals("scan=http://127.0.0.1:9090", saved[0]);
    }

    @Test
    public void textTypedBeforeTheCustomRowIsTappedIsSaved() {
        // "test" is not a URL, so the custom row starts without this text.
        View root = show("test");
        EditText custom = root.findViewById(R.id.edt_custom);
        // Typing comes first and the tap on the row's parent second; the assertion shows that
        // selecting the row keeps the text already typed.
        custom.setText("http://127.0.0.1:9090");
        ((View) custom.getParent()).performClick();

        root.findViewById(R.id.btn_save).performClick();
        assertEquals("scan=http://127.0.0.1:9090", saved[0]);
    }

    /** Shows the picker for project "scan" with the given env, its rows laid out. */
    private View show(String env) {
        // `setup()` drives the activity to resumed, so the fragment manager accepts `show`.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The dialog's layouts resolve theme attributes, so the theme is set before the dialog
        // inflates.
        activity.setTheme(R.style.JalvaVexBaseTheme);
        CoreDataStore.setCallback((project, chosen) -> saved[0] = project + "=" + chosen);

        EnvSelectDialog dialog = new EnvSelectDialog();
        Bundle args = new Bundle();
        args.putString(EnvSelectDialog.KEY_PROJECT_NAME, "scan");
        args.putString(EnvSelectDialog.KEY_ENV_NAME, env);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "env");
        // `show` only posts the fragment transaction; idling the main looper runs it so
        // `getDialog()` is non-null.
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getDialog().getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.rv_env_container_dialog);
        // Measuring with spec 0 (unspecified) and a fixed layout makes the RecyclerView bind its
        // rows, so `edt_custom` becomes findable.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return root;
    }
}

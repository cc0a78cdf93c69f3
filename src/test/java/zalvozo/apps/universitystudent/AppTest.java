/*
 * Drives the app's screens under Robolectric against the in-memory Firebase store. Each flow is
 * checked by what it starts next, what it writes to the store, which toast it shows and which
 * background marks a field. Helpers at the end start screens from intents, click with the main
 * looper drained and set the network state.
 */
package zalvozo.apps.universitystudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.firebase.client.Firebase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

    @Before
    public void clearStore() {
        Firebase.store.clear();
    }

    @Test
    public void discountsOpensTheRegisteredStudentsSlip() throws Exception {
        Activity main = start(intent(MainActivity.class));
        // Expects this button on the main screen to open the slip screen for the
        // RegisteredStudents section.
        click(main, R.id.t1);
        Intent next = next(main);
        assertEquals(appdnldslip.class.getName(), next.getComponent().getClassName());
        assertEquals("RegisteredStudents", next.getStringExtra("text"));
    }

    @Test
    public void careerConsultancyOpensAMailChooser() throws Exception {
        Activity main = start(intent(MainActivity.class));
        click(main, R.id.startnow);
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the address and subject are
        // read from that inner intent.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Career Consultancy", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void careerConsultancyWithoutAMailAppSaysSo() throws Exception {
        Activity main = start(intent(MainActivity.class));
        // With activity checking on, starting an intent that nothing resolves throws. The screen
        // is expected to answer that with the toast below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(main, R.id.startnow);
        assertEquals("Your device don't support to send email!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registrationGivesAnIdWhoseSlipShowsTheName() throws Exception {
        // Wi-Fi is connected and mobile is absent, so a connectivity check sees a network.
        wifiOnly();
        Activity slipForm = start(intent(appdnldslip.class, "text", "RegisteredStudents"));
        click(slipForm, R.id.goSignup);
        Activity reg = start(next(slipForm));
        type(reg, R.id.name, "Amy");
        click(reg, R.id.register);
        Intent toSlip = next(reg);
        // The ID comes from the clock and cannot be known beforehand, so it is read from the
        // extra.
        String id = toSlip.getStringExtra("iddat");
        assertEquals("Amy", Firebase.store.get("RegisteredStudents/" + id + "/name"));
        assertEquals("ID: " + id + "\nName: Amy", slipText(start(toSlip)));

        // A fresh slip form, signed in with that ID in the password field, must reach the same
        // slip.
        slipForm = start(intent(appdnldslip.class, "text", "RegisteredStudents"));
        type(slipForm, R.id.upswd, id);
        click(slipForm, R.id.signin);
        assertEquals("ID: " + id + "\nName: Amy", slipText(start(next(slipForm))));
    }

    @Test
    public void slipOfAnUnknownIdSaysSo() throws Exception {
        // With the store empty, RegisteredStudents/42/name holds nothing.
        Activity slip = start(intent(appslip.class, "iddat", "42", "text", "RegisteredStudents"));
        assertEquals("No registration for ID 42", slipText(slip));
    }

    @Test
    public void slipSignInOfflineSaysSo() throws Exception {
        Activity slipForm = start(intent(appdnldslip.class, "text", "RegisteredStudents"));
        // The network goes off after the form is up, so only the sign-in click sees it offline.
        offline();
        type(slipForm, R.id.upswd, "42");
        click(slipForm, R.id.signin);
        // next returns null only if the click started no screen.
        assertNull(next(slipForm));
        assertEquals("Please do ON internet to SignIn", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyNameOrPostIsMarkedAndNotStored() throws Exception {
        Activity reg = start(intent(appreg.class, "text", "RegisteredStudents"));
        click(reg, R.id.register);
        assertEquals(R.drawable.back3, background(reg, R.id.name));
        assertNull(next(reg));

        Activity poster = start(intent(postuploader.class, "eusernm", "bob"));
        click(poster, R.id.upload);
        assertEquals(R.drawable.back3, background(poster, R.id.post));
        // This single check covers both screens: neither the name nor the post was written.
        assertTrue(Firebase.store.isEmpty());
    }

    @Test
    public void loginOpensTheUploaderOfEachSection() throws Exception {
        wifiOnly();
        // Seeds bob's password at the path where login is expected to check it.
        new Firebase("https://app-data.example/Users/bob/password").setValue("pw");
        Activity main = start(intent(MainActivity.class));
        int[] buttons = {R.id.unilife, R.id.projects};
        String[] sections = {"unilife", "projects"};
        Class<?>[] screens = {postuploader.class, projectsupload.class};
        // Round 0 uses the unilife button and expects postuploader; round 1 uses projects and
        // expects projectsupload.
        for (int i = 0; i < 2; i++) {
            click(main, buttons[i]);
            Activity login = start(next(main));
            type(login, R.id.usernm, "bob");
            type(login, R.id.upswd, "pw");
            click(login, R.id.signin);
            Intent toUploader = next(login);
            assertEquals(screens[i].getName(), toUploader.getComponent().getClassName());
            Activity poster = start(toUploader);
            assertEquals("bob", ((TextView) poster.findViewById(R.id.user)).getText().toString());
            type(poster, R.id.post, "Hello " + i);
            click(poster, R.id.upload);
            assertEquals("Uploaded!", ShadowToast.getTextOfLatestToast());
            assertEquals("", ((EditText) poster.findViewById(R.id.post)).getText().toString());
            String section = sections[i] + "/bob/";
            // The key ends in a millisecond timestamp, so it is found by its section/bob/ prefix,
            // which only this round's post carries.
            String key = Firebase.store.keySet().stream().filter(k -> k.startsWith(section)).findFirst().get();
            assertEquals("Hello " + i, Firebase.store.get(key));
        }
    }

    @Test
    public void loginRefusesWhatItCannotCheck() throws Exception {
        new Firebase("https://app-data.example/Users/bob/password").setValue("pw");
        Activity login = start(intent(login.class, "text", "unilife"));
        // Each row holds a username, a password and the expected toast: an empty name, a name with
        // a dot, an unknown name, then a wrong password for bob.
        String[][] cases = {{"", "pw", "Please enter a username!"}, {"b.ob", "pw", "User don't exist"},
                {"ann", "pw", "User don't exist!"}, {"bob", "nope", "Incorrect password!"}};
        for (String[] c : cases) {
            type(login, R.id.usernm, c[0]);
            type(login, R.id.upswd, c[1]);
            click(login, R.id.signin);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The last case, a wrong password, leaves the password field marked.
        assertEquals(R.drawable.back3, background(login, R.id.upswd));
        offline();
        type(login, R.id.upswd, "pw");
        click(login, R.id.signin);
        assertEquals("Please do ON internet to SignIn", ShadowToast.getTextOfLatestToast());
        // next was not called in the loop, so null here means no case, including the offline one,
        // started a screen.
        assertNull(next(login));
    }

    @Test
    public void signUpStoresTheUserAndOpensLogin() throws Exception {
        wifiOnly();
        Activity login = start(intent(login.class, "text", "unilife"));
        click(login, R.id.goSignup);
        Activity signUp = start(next(login));
        File picture = fillSignUp(signUp);
        click(signUp, R.id.register);
        Intent toLogin = next(signUp);
        assertEquals(login.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("unilife", toLogin.getStringExtra("text"));
        assertEquals("pw", Firebase.store.get("Users/amy/password"));
        assertEquals("Female", Firebase.store.get("Users/amy/gender"));
        // fillSignUp picks year 2001, month index 4 and day 9. Months count from zero, so the
        // stored day/month/year text reads "9/5/2001".
        assertEquals("9/5/2001", Firebase.store.get("Users/amy/birthday"));
        assertEquals("India", Firebase.store.get("Users/amy/country"));
        // The picture field holds the Uri of the uploaded copy, which must sit in msg_images under
        // the picked file's name.
        Uri stored = Uri.parse((String) Firebase.store.get("Users/amy/picture"));
        assertTrue(stored.getPath().endsWith("msg_images/" + picture.getName()));
        // Files.mismatch returns -1 only when both files hold identical bytes.
        assertEquals(-1, Files.mismatch(picture.toPath(), new File(stored.getPath()).toPath()));
    }

    @Test
    public void signUpMarksEmptyFields() throws Exception {
        Activity signUp = start(intent(SignUp.class, "text", "unilife"));
        click(signUp, R.id.register);
        for (int id : new int[] {R.id.username, R.id.password, R.id.contact, R.id.city, R.id.birthday, R.id.gndr})
            assertEquals(R.drawable.back3, background(signUp, id));
        assertEquals(R.drawable.back5, background(signUp, R.id.countryspinner));
        assertEquals(R.drawable.back5, background(signUp, R.id.uploadimg));
        assertTrue(Firebase.store.isEmpty());
    }

    @Test
    public void signUpRefusesAnExistingOrReservedUsername() throws Exception {
        // amy already exists with password "old", which must survive the refused sign-up.
        new Firebase("https://app-data.example/Users/amy/password").setValue("old");
        Activity signUp = start(intent(SignUp.class, "text", "unilife"));
        fillSignUp(signUp);
        click(signUp, R.id.register);
        assertEquals("Username already exist!", ((TextView) signUp.findViewById(R.id.error)).getText().toString());
        assertEquals("old", Firebase.store.get("Users/amy/password"));
        assertNull(next(signUp));

        // A slash would nest the path under amy, so "amy/x" must be marked and nothing stored at
        // Users/amy/x/password.
        type(signUp, R.id.username, "amy/x");
        click(signUp, R.id.register);
        assertEquals(R.drawable.back3, background(signUp, R.id.username));
        assertNull(Firebase.store.get("Users/amy/x/password"));
        assertNull(next(signUp));
    }

    /**
     * Fills every sign-up field for user amy with password pw. It returns the picked picture file
     * so callers can compare its bytes with the stored copy.
     */
    private static File fillSignUp(Activity signUp) throws Exception {
        type(signUp, R.id.username, "amy");
        type(signUp, R.id.password, "pw");
        type(signUp, R.id.contact, "555");
        type(signUp, R.id.city, "Lahore");
        ((Spinner) signUp.findViewById(R.id.countryspinner)).setSelection(1, false);
        click(signUp, R.id.birthday);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 4 is the fifth month.
        dialog.updateDate(2001, 4, 9);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(signUp, R.id.female);
        click(signUp, R.id.uploadimg);
        File picture = File.createTempFile("picture", ".png");
        // The picture is a real PNG copied from the source tree; the relative path needs the tests
        // to run from the module folder.
        Files.copy(new File("src/main/res/drawable/back2.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The upload click started a picker; next takes that intent, and the result is sent back
        // as if this file had been chosen.
        shadowOf(signUp).receiveResult(next(signUp), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return picture;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        // The screen class is recovered from the intent's component, so an intent the app built
        // can be started directly.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Extras come as name-value pairs; an odd count fails at extras[i + 1] with an index error.
     */
    private static Intent intent(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    private static Intent next(Activity activity) {
        // Takes the oldest started intent off Robolectric's queue, so each call returns a
        // different one, or null once none remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Draining the main looper runs any work the click posted before the test checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int background(Activity activity, int id) {
        // Reports the drawable resource the background was created from, for example
        // R.drawable.back3 for a marked field.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String slipText(Activity slip) {
        return ((TextView) slip.findViewById(R.id.slip)).getText().toString();
    }

    private static void wifiOnly() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void offline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Types 0 and 1 are TYPE_MOBILE and TYPE_WIFI; both are set disconnected.
        for (int type = 0; type < 2; type++)
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
    }
}

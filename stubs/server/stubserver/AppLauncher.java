package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvenor.luck.by.spim.PelveNorSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of a run, standing in for a device: starts the server stand-in (its state and the
 * app's preferences kept in target/launcher between runs), builds PelveNorSplashActivity under
 * Robolectric, follows the activities the app starts, and prints what the screen shows, with a PNG
 * (target/launcher/screen.png). -Dsteps="signin;et_mobile=9876543210;tap:btn_submit" acts on the
 * screens in turn: "signin" gives the login screen the result Google's sign-in screen would,
 * "id=value" types into a field or picks a list entry, "tap:id" taps a view,
 * "drawer" opens the main screen's drawer.
 * Start: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    static final Path DIR = Paths.get("target", "launcher");
    static final String PREFS = "pelvenor_prefs";
    private Activity current;

    /** The result Google's sign-in screen hands back for the chosen account. */
    public static Intent googleSignInResult(String id, String name, String email) throws Exception {
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"" + id + "\",\"tokenId\":\"token-" + id
                + "\",\"email\":\"" + email + "\",\"displayName\":\"" + name + "\",\"photoUrl\":\"http://photos.example/" + id
                + ".png\",\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"" + id + "\",\"grantedScopes\":[]}");
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    @Test
    public void launch() throws Exception {
        Files.createDirectories(DIR);
        RewardServer server = new RewardServer("PelveNorSpinKey1");
        server.loadState(DIR.resolve("server.json"));
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, 0);
        restore(prefs);
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
        // the host's media player plays the app's sounds
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));

        current = Robolectric.buildActivity(PelveNorSplashActivity.class).setup().get();
        settle();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty()) continue;
            act(step.trim());
            settle();
        }
        show();
        Files.writeString(DIR.resolve("prefs.json"), new Gson().toJson(prefs.getAll()));
        server.saveState(DIR.resolve("server.json"));
        server.stop();
    }

    private void act(String step) throws Exception {
        System.out.println("> " + step);
        if (step.equals("signin")) {
            View google = view("iv_gplus");
            google.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent asked = shadowOf(current).getNextStartedActivityForResult().intent;
            shadowOf(current).receiveResult(asked, Activity.RESULT_OK,
                    googleSignInResult("1100220033", "Pat Player", "pat.player@example.com"));
        } else if (step.equals("drawer")) {
            ((androidx.drawerlayout.widget.DrawerLayout) view("drawer")).openDrawer(android.view.Gravity.START, false);
        } else if (step.startsWith("tap:")) {
            view(step.substring(4)).performClick();
        } else {
            String[] idValue = step.split("=", 2);
            View v = view(idValue[0]);
            if (v instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v;
                for (int i = 0; i < list.getCount(); i++) {
                    View item = list.getAdapter().getView(i, null, list);
                    if (text(item instanceof ViewGroup ? ((ViewGroup) item).getChildAt(0) : item).contains(idValue[1])) {
                        list.setSelection(i);
                    }
                }
            } else {
                ((EditText) v).setText(idValue[1]);
            }
        }
    }

    private View view(String name) {
        int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return v != null ? v : current.findViewById(id);
    }

    /** Runs the looper until the app has been quiet for a while, building each activity it starts. */
    private void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1500) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().startsWith("com.pelvenor.")) {
                System.out.println("started " + next.getComponent().getShortClassName());
                current = Robolectric.buildActivity(activityClass(next), next).setup().get();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void show() throws Exception {
        System.out.println("== screen: " + current.getClass().getSimpleName());
        View root = current.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            System.out.println("== dialog");
            printTexts(dialogView);
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(DIR.resolve("screen.png").toFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + DIR.resolve("screen.png"));
    }

    private static void printTexts(View v) {
        if (!v.isShown()) return;
        String t = text(v);
        if (!t.isEmpty()) System.out.println("  " + t);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }

    private static String text(View v) {
        if (!(v instanceof TextView)) return "";
        TextView tv = (TextView) v;
        String t = tv.getText().length() > 0 ? tv.getText().toString() : tv.getHint() == null ? "" : "[" + tv.getHint() + "]";
        return t.replace('\n', ' ').trim();
    }

    private static void restore(SharedPreferences prefs) throws Exception {
        Path file = DIR.resolve("prefs.json");
        if (!Files.exists(file)) return;
        Map<String, Object> saved = new Gson().fromJson(Files.readString(file), new TypeToken<HashMap<String, Object>>() {}.getType());
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Object> e : saved.entrySet()) {
            if (e.getValue() instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) e.getValue());
            else editor.putString(e.getKey(), String.valueOf(e.getValue()));
        }
        editor.commit();
    }
}

/*
 * Walks the app's start-up screens the way a user would: the launcher entry, the first splash with
 * its card list and permission request, the second splash, and the exit screen. startApp resolves
 * the launch intent from the manifest, follow takes the next started intent from one activity and
 * builds its target, and cards checks that a screen shows four entries. The tests check card
 * contents, the store link or the fallback toast, navigation onward to MainActivity or
 * S_MyCreationActivity, and the back button leading to the exit dialog.
 */
package com.obralix.tool.audiovoicechanger.SplashExit.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obralix.tool.audiovoicechanger.AppContent.activity.MainActivity;
import com.obralix.tool.audiovoicechanger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class S_SplashActivitiesTest {

    /** Starts the app as the launcher does. */
    private static Activity startApp() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(S_FirstSplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(S_FirstSplashActivity.class, launch).setup().get();
    }

    /**
     * Asserts the intent targets the expected class, then builds that activity from the same
     * intent, so any extras reach it.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static RecyclerView cards(Activity activity) {
        RecyclerView cards = activity.findViewById(R.id.rv_apps);
        // Every card screen in these tests is expected to list exactly four entries.
        assertEquals(4, cards.getAdapter().getItemCount());
        return cards;
    }

    @Test
    public void startShowsOneCardPerEntryWithNameRatingAndIcon() throws Exception {
        Activity splash = startApp();
        // The splash requests both recording and storage permission in one request, and
        // containsAll lets it ask for more.
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        RecyclerView cards = cards(splash);
        String[] names = splash.getResources().getStringArray(R.array.app_card_names);
        for (int i = 0; i < names.length; i++) {
            View card = cards.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) card.findViewById(R.id.txtName)).getText().toString());
            String rate = ((TextView) card.findViewById(R.id.tv_rate)).getText().toString();
            // The rating must read 4.3 to 4.9 or 5.0; the text is passed as the failure message.
            assertTrue(rate, rate.matches("4\\.[3-9]|5\\.0"));
            ImageView icon = card.findViewById(R.id.imgLogo);
            // Icons arrive asynchronously, so this idles the main looper and waits up to 250 × 20
            // ms (about 5 s) per card.
            for (int wait = 0; wait < 250 && icon.getDrawable() == null; wait++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertNotNull(icon.getDrawable());
        }
    }

    @Test
    public void tappingACardOpensItsLinkOrSaysThereIsNoStore() {
        Activity splash = startApp();
        RecyclerView cards = cards(splash);
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cvApp).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(splash.getResources().getStringArray(R.array.app_card_links)[1]), store.getData());

        // From here, startActivity throws when no activity resolves the intent, so the second
        // click reaches the no-store fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cvApp).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startLeadsToTheSecondSplashAndOnToTheRecorderOrTheCreations() {
        Activity splash = startApp();
        splash.findViewById(R.id.btn_start).performClick();
        S_SecondSplashActivity second = follow(splash, S_SecondSplashActivity.class);
        cards(second);

        second.findViewById(R.id.btn_start).performClick();
        follow(second, MainActivity.class);
        second.findViewById(R.id.btn_my_creation).performClick();
        follow(second, S_MyCreationActivity.class);
    }

    @Test
    public void backOnTheSecondSplashAsksToExit() {
        // Built directly with no intent, since only its back handling is under test.
        S_SecondSplashActivity second = Robolectric.buildActivity(S_SecondSplashActivity.class).setup().get();
        second.onBackPressed();
        // Back must not close this screen; it has to open the exit screen instead.
        assertFalse(second.isFinishing());
        S_ExitActivity exit = follow(second, S_ExitActivity.class);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) cards(exit).getLayoutManager()).getOrientation());

        exit.findViewById(R.id.btn_no).performClick();
        assertTrue(exit.isFinishing());

        // A fresh instance is needed because the first one is already finishing after "no".
        S_ExitActivity again = Robolectric.buildActivity(S_ExitActivity.class).setup().get();
        again.findViewById(R.id.btn_yes).performClick();
        assertTrue(again.isFinishing());
    }
}

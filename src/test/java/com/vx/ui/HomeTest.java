/*
 * Checks Home's tab labels and default tab, then the exit dialog that Back opens. Cancel keeps
 * Home open and clears the dialog, OK finishes Home, and destroying Home shuts the engine down.
 */
package com.vx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TabWidget;
import android.widget.TextView;

import com.vibeplus.app.R;
import com.vx.ui.dialpad.DialerActivity;

import org.junit.Test;

import vx.plt.VoxEngine;

public class HomeTest extends AppTest {

	@Test
	public void tabsShowTheirWordsAndBackAsksBeforeClosing() {
		Home home = login("alice", "secret");
		TabWidget tabs = home.getTabHost().getTabWidget();
		String[] words = { "Recents", "Numpad", "Contacts", "Settings" };
		for (int i = 0; i < words.length; i++) {
			assertEquals(words[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tabTitleText)).getText());
		}
		// Home opens on tab 1, the Numpad.
		assertEquals(1, home.getTabHost().getCurrentTab());
		assertTrue(home.getLocalActivityManager().getActivity("tab2") instanceof DialerActivity);

		home.onBackPressed();
		assertEquals("Do you really want to exit?",
				((TextView) home.exitDialog.findViewById(R.id.tv_alert_title)).getText());
		home.exitDialog.findViewById(R.id.btn_alert_cancel).performClick();
		// Cancel both dismisses and clears exitDialog, so the next Back builds a new dialog.
		assertNull(home.exitDialog);
		assertFalse(home.isFinishing());

		home.onBackPressed();
		home.exitDialog.findViewById(R.id.btn_alert_ok).performClick();
		assertTrue(home.isFinishing());
		// started still holds Home's controller from login. The engine is checked only after the
		// controller is destroyed.
		started.destroy();
		assertFalse(VoxEngine.JNI_VX_IsAppInitialized(null));
	}
}

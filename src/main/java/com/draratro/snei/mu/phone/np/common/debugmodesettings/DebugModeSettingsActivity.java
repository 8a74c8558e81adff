/*
 * Debug-mode settings screen that takes all of its behaviour from DebugModeSettingsActivityBase,
 * unchanged.
 */
package com.draratro.snei.mu.phone.np.common.debugmodesettings;

import com.draratro.snei.mu.nutil.common.debugmodesettings.DebugModeSettingsActivityBase;

@SuppressWarnings("deprecation")
public class DebugModeSettingsActivity extends
		DebugModeSettingsActivityBase {

}

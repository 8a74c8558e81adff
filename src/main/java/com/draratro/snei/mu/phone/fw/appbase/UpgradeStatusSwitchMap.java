package com.draratro.snei.mu.phone.fw.appbase;

/**
 * Helper class to resolve numbering issues for the enum "UpgradeStatus"
 */
class UpgradeStatusSwitchMap {

}

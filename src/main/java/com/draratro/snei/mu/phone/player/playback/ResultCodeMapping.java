/*
 * A package-private class that declares no members.
 */
package com.draratro.snei.mu.phone.player.playback;

class ResultCodeMapping {
}

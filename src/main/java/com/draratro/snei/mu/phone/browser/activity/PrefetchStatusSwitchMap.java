/*
 * Each array is indexed by an enum constant's ordinal() and holds a small case number, so code
 * elsewhere can switch on table[value.ordinal()] with fixed int cases. Both arrays are filled once
 * in the static initializer when the class loads. Only the listed constants receive non-zero
 * entries, so any other constant maps to 0, a value none of the assigned case numbers uses.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistActionItem.ActionSubType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;

/**
 * Ordinal lookup tables for switch statements over PrefetchStatus and ActionSubType.
 */
class PrefetchStatusSwitchMap
{
	/**
	 * Sized from PrefetchStatus.values() when the class loads, so there is one slot per constant
	 * in the enum as it exists at runtime; unlisted slots stay 0.
	 */
	static final int[] $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchStatus = new int[PrefetchStatus.values().length];
	/**
	 * Left without an initializer here and assigned in the static block once the status table is
	 * filled.
	 */
	static final int[] $SwitchMap$com$sony$snei$mu$middleware$soda$api$event$PlaylistActionItem$ActionSubType;

	static {
		// Each entry gets its own try so that a constant absent from the enum at runtime throws
		// NoSuchFieldError, which is swallowed; only that slot stays 0 and the rest still fill.
		// For a constant whose ordinal is 3, slot 3 receives the case number.
		try {
			$SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchStatus[PrefetchStatus.IN_PROGRESS_PREFETCH.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchStatus[PrefetchStatus.IN_PROGRESS_UPDATE.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchStatus[PrefetchStatus.IN_PROGRESS_UNPREFETCH.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchStatus[PrefetchStatus.QUEUED_FOR_PREFETCHING.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchStatus[PrefetchStatus.NOT_AVAILABLE.ordinal()] = 5;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchStatus[PrefetchStatus.QUEUED_FOR_UNPREFETCHING.ordinal()] = 6;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchStatus[PrefetchStatus.PARTIALLY_PREFETCHED.ordinal()] = 7;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchStatus[PrefetchStatus.PAUSED.ordinal()] = 8;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchStatus[PrefetchStatus.ERROR.ordinal()] = 9;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchStatus[PrefetchStatus.COMPLETELY_PREFETCHED.ordinal()] = 10;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchStatus[PrefetchStatus.QUEUED_FOR_UPDATING.ordinal()] = 11;
		} catch (NoSuchFieldError ex) {}
		// Built only after all eleven status entries are set, sized from ActionSubType.values();
		// its four listed constants get case numbers 1 to 4.
		$SwitchMap$com$sony$snei$mu$middleware$soda$api$event$PlaylistActionItem$ActionSubType = new int[ActionSubType.values().length];
		try {
			$SwitchMap$com$sony$snei$mu$middleware$soda$api$event$PlaylistActionItem$ActionSubType[ActionSubType.TRACK_REMOVE.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$com$sony$snei$mu$middleware$soda$api$event$PlaylistActionItem$ActionSubType[ActionSubType.TRACK_MOVE.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$com$sony$snei$mu$middleware$soda$api$event$PlaylistActionItem$ActionSubType[ActionSubType.RENAME.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {}
		try {
			$SwitchMap$com$sony$snei$mu$middleware$soda$api$event$PlaylistActionItem$ActionSubType[ActionSubType.DELETE.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {}
	}
}

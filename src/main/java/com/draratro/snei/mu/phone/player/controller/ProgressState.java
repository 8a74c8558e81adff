/*
 * Playback progress snapshot: track index and count, position and duration, copied field by field
 * by clone().
 */
package com.draratro.snei.mu.phone.player.controller;

public class ProgressState implements Cloneable {

 public int index;
 public int count;
 public long position;
 public long duration;

 @Override
 public Object clone() {
  Object o = null;
  try {
   o = super.clone();
  } catch (CloneNotSupportedException e) {
   o = e;
  }
  return o;
 }

}

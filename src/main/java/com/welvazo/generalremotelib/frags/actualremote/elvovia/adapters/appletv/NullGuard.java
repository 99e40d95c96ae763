/*
 * Throws ClassCastException for any non-null object and returns quietly for null.
 */
package com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.appletv;

public abstract class NullGuard {
 public static void assertNull(Object obj){
  if(obj!=null){
   throw new ClassCastException();
  }
 }
}

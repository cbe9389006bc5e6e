/*
 * Maps a screen point through camera.a, using four int fields and a scratch vector.
 */
package com.badlogic.gdx.utils.b;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public abstract class a_2 {
   private com.badlogic.gdx.graphics.a_2 camera;
   private int b;
   private int c;
   private int d;
   private int e;
   private Vector3 tmp;

   /**
    * Overwrites and returns the argument instead of allocating a new vector, with z set to 1 for
    * the call.
    */
   public Vector2 unproject(Vector2 screenCoords) {
      this.tmp.set(screenCoords.x, screenCoords.y, 1.0F);
      this.camera.a(this.tmp, this.b, this.c, this.d, this.e);
      screenCoords.set(this.tmp.x, this.tmp.y);
      return screenCoords;
   }

   /**
    * Getters are shifted by one letter: a() returns b, b() returns c, c() returns d and d()
    * returns e.
    */
   public int a() {
      return this.b;
   }

   public int b() {
      return this.c;
   }

   public int c() {
      return this.d;
   }

   public int d() {
      return this.e;
   }
}

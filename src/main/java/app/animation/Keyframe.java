/*
 * Stores a start value and an end value of any type, plus start and end x/y floats and an angle,
 * as public mutable fields with plain getters. setValues overwrites all seven fields at once and
 * returns the same instance, so one object can be reused.
 */
package app.animation;

import androidx.annotation.RestrictTo;

/**
 * Holds a start and an end value together with their associated float parameters.
 */
public class Keyframe<T> {
  public T startValue;
  public T endValue;
  public float startX;
  public float startY;
  public float endX;
  public float endY;
  public float angle;

  public T getStartValue() {
    return startValue;
  }

  public T getEndValue() {
    return endValue;
  }


  public float getStartX() {
    return startX;
  }

  public float getStartY() {
    return startY;
  }




  public float getEndX() {
    return endX;
  }

  public float getEndY() {
    return endY;
  }



  public float getAngle() {
    return angle;
  }


  /**
   * The parameter order is not the field order: start x and y come first, then both values, then
   * end x, end y and angle. Four floats share one type, so swapped arguments still compile.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public Keyframe<T> setValues(float startX,float startY,T startValue, T endValue, float endX, float endY,float angle) {
    this.startX = startX;
    this.startY = startY;
    this.startValue = startValue;
    this.endValue = endValue;
    this.endX = endX;
    this.endY = endY;
    this.angle = angle;
    return this;
  }



}

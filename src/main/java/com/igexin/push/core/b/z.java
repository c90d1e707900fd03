/*
 * Its a() passes c_3, the number 11 and g.I as text to access$6800.
 */
package com.igexin.push.core.b;

class z
  extends com.igexin.push.b.d
{
  final f a;
  
  z(f owner)
  {
    this.a = owner;
  }
  
  @Override
  public void a()
  {
    f.access$6800(f.a(), c_3, 11, String.valueOf(com.igexin.push.core.g.I));
  }
}

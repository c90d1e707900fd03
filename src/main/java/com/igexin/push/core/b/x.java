/*
 * Its a() passes c_3, the number 12 and g.J as text to access$6800.
 */
package com.igexin.push.core.b;

class x
  extends com.igexin.push.b.d
{
  final f a;
  
  x(f owner)
  {
    this.a = owner;
  }
  
  @Override
  public void a()
  {
    f.access$6800(f.a(), c_3, 12, String.valueOf(com.igexin.push.core.g.J));
  }
}

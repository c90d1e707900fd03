/*
 * Its a() passes c_3, the number 32 and g.K as text to access$6800.
 */
package com.igexin.push.core.b;

class q
  extends com.igexin.push.b.d
{
  final f a;
  
  q(f owner)
  {
    this.a = owner;
  }
  
  @Override
  public void a()
  {
    f.access$6800(f.a(), c_3, 32, String.valueOf(com.igexin.push.core.g.K));
  }
}

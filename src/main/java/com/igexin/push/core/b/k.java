/*
 * Its a() passes c_3, the number 17 and g.P as text to access$6800.
 */
package com.igexin.push.core.b;

class k
  extends com.igexin.push.b.d
{
  final f a;
  
  k(f owner)
  {
    this.a = owner;
  }
  
  @Override
  public void a()
  {
    f.access$6800(f.a(), c_3, 17, String.valueOf(com.igexin.push.core.g.P));
  }
}

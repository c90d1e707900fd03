/*
 * Its a() passes c_3, the number 16 and g.N as text to access$6800.
 */
package com.igexin.push.core.b;

class j
  extends com.igexin.push.b.d
{
  final f a;
  
  j(f owner)
  {
    this.a = owner;
  }
  
  @Override
  public void a()
  {
    f.access$6800(f.a(), c_3, 16, String.valueOf(com.igexin.push.core.g.N));
  }
}

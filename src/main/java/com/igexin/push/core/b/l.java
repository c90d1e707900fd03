/*
 * Its a() passes c_3, the number 18 and g.R as text to access$6800.
 */
package com.igexin.push.core.b;

class l
  extends com.igexin.push.b.d
{
  final f a;
  
  l(f owner)
  {
    this.a = owner;
  }
  
  @Override
  public void a()
  {
    f.access$6800(f.a(), c_3, 18, String.valueOf(com.igexin.push.core.g.R));
  }
}

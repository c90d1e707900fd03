/*
 * Its a() passes c_3, the number 21 and the captured long as decimal text to access$6800.
 */
package com.igexin.push.core.b;

class y
  extends com.igexin.push.b.d
{
  final f b;
  final long a;
  
  y(f owner, long value)
  {
    this.b = owner;
    this.a = value;
  }
  
  @Override
  public void a()
  {
    f.access$6800(f.a(), c_3, 21, String.valueOf(this.a));
  }
}

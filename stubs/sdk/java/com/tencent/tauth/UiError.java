package com.tencent.tauth;

// Stand-in for the QQ Connect SDK's error type (only the type is used).
public class UiError {
}

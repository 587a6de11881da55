/*
 * Extends a_2 so that each call to a() returns a new list holding only a new androidx baseAdapters
 * DataBinderMapperImpl.
 */
package com.belsatro.sdk;

import D0.a_2;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends a_2 {
  static {
    new SparseIntArray(0);
  }

  @Override
  public List<a_2> a() {
    // Capacity one fits the single mapper added below.
    ArrayList<a_2> result = new ArrayList<a_2>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}

// Stand-in for the maker's utility library: the type of a progress dialog field that is never used.
package com.alvovo.tools.controls;

public class MyProgersssDialog_car {
}

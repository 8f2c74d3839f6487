/*
 * Stand-in for the ABTest SDK: one unit of code under test. ABTest.runTest calls the public no-arg
 * method named after the matching bucket, or baseline() when none matches.
 */
package com.taobao.abtest;

public abstract class ABTestCodeItem {

    /** Name of the test (matched against ABTestDataItem.btsName). */
    public String mTestName;

    public abstract void baseline();
}

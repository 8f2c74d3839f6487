/* Stand-in for the verify SDK (com.taobao.verify): only named as a type in never-run code. */
package com.taobao.verify;

public class Verifier {
}

// Stand-in for the iPay88 SDK's card tokenization result (com.ipay.obj); the app only names the type.
package com.ipay.obj;

public class MCTokenizationRet {
}

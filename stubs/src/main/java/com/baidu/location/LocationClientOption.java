// Stands in for Baidu location SDK's LocationClientOption; the stand-in client needs no settings.
package com.baidu.location;

public class LocationClientOption {
}

// Stand-in for the AMap services SDK class GeocodeResult: the answer to a forward geocode, which the app never asks for.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}

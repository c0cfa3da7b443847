package com.google.android.gms.maps;

public final class R {

    private R() {
    }

    public static final class attr {

        public static final int ambientEnabled = 2130968637;

        public static final int cameraBearing = 2130968760;

        public static final int cameraMaxZoomPreference = 2130968761;

        public static final int cameraMinZoomPreference = 2130968762;

        public static final int cameraTargetLat = 2130968763;

        public static final int cameraTargetLng = 2130968764;

        public static final int cameraTilt = 2130968765;

        public static final int cameraZoom = 2130968766;

        public static final int latLngBoundsNorthEastLatitude = 2130969254;

        public static final int latLngBoundsNorthEastLongitude = 2130969255;

        public static final int latLngBoundsSouthWestLatitude = 2130969256;

        public static final int latLngBoundsSouthWestLongitude = 2130969257;

        public static final int liteMode = 2130969363;

        public static final int mapType = 2130969382;

        public static final int uiCompass = 2130969899;

        public static final int uiMapToolbar = 2130969900;

        public static final int uiRotateGestures = 2130969901;

        public static final int uiScrollGestures = 2130969902;

        public static final int uiScrollGesturesDuringRotateOrZoom = 2130969903;

        public static final int uiTiltGestures = 2130969904;

        public static final int uiZoomControls = 2130969905;

        public static final int uiZoomGestures = 2130969906;

        public static final int useViewLifecycle = 2130969912;

        public static final int zOrderOnTop = 2130969946;

        private attr() {
        }
    }

    public static final class id {

        public static final int hybrid = 2131362196;

        public static final int none = 2131362476;

        public static final int normal = 2131362477;

        public static final int satellite = 2131362555;

        public static final int terrain = 2131362655;

        private id() {
        }
    }

    public static final class styleable {

        public static final int MapAttrs_ambientEnabled = 0;

        public static final int MapAttrs_cameraBearing = 1;

        public static final int MapAttrs_cameraMaxZoomPreference = 2;

        public static final int MapAttrs_cameraMinZoomPreference = 3;

        public static final int MapAttrs_cameraTargetLat = 4;

        public static final int MapAttrs_cameraTargetLng = 5;

        public static final int MapAttrs_cameraTilt = 6;

        public static final int MapAttrs_cameraZoom = 7;

        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 8;

        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 9;

        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 10;

        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 11;

        public static final int MapAttrs_liteMode = 12;

        public static final int MapAttrs_mapType = 13;

        public static final int MapAttrs_uiCompass = 14;

        public static final int MapAttrs_uiMapToolbar = 15;

        public static final int MapAttrs_uiRotateGestures = 16;

        public static final int MapAttrs_uiScrollGestures = 17;

        public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 18;

        public static final int MapAttrs_uiTiltGestures = 19;

        public static final int MapAttrs_uiZoomControls = 20;

        public static final int MapAttrs_uiZoomGestures = 21;

        public static final int MapAttrs_useViewLifecycle = 22;

        public static final int MapAttrs_zOrderOnTop = 23;

        public static final int[] MapAttrs = { 2130968637, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130969254, 2130969255, 2130969256, 2130969257, 2130969363, 2130969382, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969905, 2130969906, 2130969912, 2130969946 };

        private styleable() {
        }
    }
}

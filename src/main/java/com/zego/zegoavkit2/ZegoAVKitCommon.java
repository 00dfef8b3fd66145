/*
 * Groups the SDK's shared constants: plain int holders for error reasons, modes and bit flags, and
 * enums that each carry an int code set by their constructor. AudioRecordMask,
 * ZegoTrafficControlProperty and ZegoBeauty use powers of two so their values can be ORed
 * together. ZegoRemoteViewIndex also maps an int back to its constant.
 */
package com.zego.zegoavkit2;

public class ZegoAVKitCommon {

    /**
     * The negative values and the non-negative values form two separate ranges; None is 0 and the
     * positive codes start at 2, so no constant here equals 1.
     */
    @Deprecated
    public static final class DeviceErrorReason {
        public static final int GenericError = -1;
        public static final int InvalidID = -2;
        public static final int NoAuthorization = -3;
        public static final int ZeroFPS = -4;
        public static final int InUseByOther = -5;
        public static final int Unplugged = -6;
        public static final int RebootRequired = -7;
        public static final int MediaServiceLost = -8;
        public static final int InUseBySiri = -9;
        public static final int None = 0;
        public static final int Disabled = 2;
        public static final int Mute = 3;
        public static final int Interruption = 4;
        public static final int InBackground = 5;
    }

    /**
     * Bit flags: Capture | Render | Mix gives 0x7, and NoRecord (0) sets none of them, so masks
     * are combined with OR and tested with AND.
     */
    public static final class AudioRecordMask {
        public static final int NoRecord = 0x0;
        public static final int Capture = 0x1;
        public static final int Render = 0x2;
        public static final int Mix = 0x4;
    }

    /**
     * These run from 1 to 6 and are not single bits; for example, Auto is 3 and General2 is 6.
     */
    public static final class AudioDeviceMode {
        public static final int Communication = 0x1;
        public static final int General = 0x2;
        public static final int Auto = 0x3;
        public static final int Communication2 = 0x4;
        public static final int Communication3 = 0x5;
        public static final int General2 = 0x6;
    }

    /**
     * The flags 1, 2 and 4 can be ORed, so FPS | RESOLUTION gives 3, and NONE (0) sets none of
     * them.
     */
    public static final class ZegoTrafficControlProperty {
        public static final int ZEGOAPI_TRAFFIC_NONE = 0;
        public static final int ZEGOAPI_TRAFFIC_FPS = 1;
        public static final int ZEGOAPI_TRAFFIC_RESOLUTION = 2;
        public static final int ZEGOAPI_TRAFFIC_AUDIO_BITRATE = 4;
    }

    /**
     * Each constant's code is its declared int, which here equals its ordinal (Normal is 0 through
     * Normal3 at 5); code has package access, so only com.zego.zegoavkit2 reads it directly.
     */
    public enum ZegoLatencyMode {
        Normal(0),
        Low(1),
        Normal2(2),
        Low2(3),
        Low3(4),
        Normal3(5);

        int code = 0;

        ZegoLatencyMode(int c) {
            code = c;
        }
    }

    public static final class ZegoTrafficControlMinVideoBitrateMode {
        public static final int ZEGOAPI_MIN_VIDEO_BITRATE_NO_VIDEO = 0;
        public static final int ZEGOAPI_MIN_VIDEO_BITRATE_ULTRA_LOW_FPS = 1;
    }

    public static final class ANSMode {
        public static final int LOW = 0;
        public static final int MEDIUM = 1;
        public static final int HIGH = 2;
    }

    public static final class ModuleType {
        public static final int AUDIO = 12;
    }

    /**
     * Unlike the other holders, this is a class with an instance field; its static flags are
     * single bits (1, 2, 4, 8), so POLISH | WHITEN gives 3.
     */
    public static class ZegoBeauty {
        public static final int NONE = 0;
        public static final int POLISH = 1;
        public static final int WHITEN = 1 << 1;
        public static final int SKIN_WHITEN = 1 << 2;
        public static final int SHARPEN = 1 << 3;

        public int code;

        /**
         * Package-private, so ZegoBeauty objects can only be created inside com.zego.zegoavkit2.
         */
        ZegoBeauty(int code) {
            this.code = code;
        }
    }

    /**
     * Codes run from 0 to 13 in declaration order, matching each constant's ordinal, and code is
     * public.
     */
    public enum ZegoFilter {
        None(0),
        Lomo(1),
        BlackWhite(2),
        OldStyle(3),
        Gothic(4),
        SharpColor(5),
        Fade(6),
        Wine(7),
        Lime(8),
        Romantic(9),
        Halo(10),
        Blue(11),
        Illusion(12),
        Dark(13);

        public int code = 0;

        ZegoFilter(int c) {
            code = c;
        }
    }

    public enum ZegoVideoViewMode {
        ScaleAspectFit(0),
        ScaleAspectFill(1),
        ScaleToFill(2);

        public int code = 0;

        ZegoVideoViewMode(int c) {
            code = c;
        }
    }

    // 摄像头捕获旋转
    public enum ZegoCameraCaptureRotation {
        /**
         * Here code holds the angle in degrees rather than a position, so Rotate_270 carries 270
         * while its ordinal is 3.
         */
        Rotate_0(0),
        Rotate_90(90),
        Rotate_180(180),
        Rotate_270(270);

        public int code = 0;

        ZegoCameraCaptureRotation(int c) {
            code = c;
        }
    }

    // 流停止标识
    public enum ZegoStreamStopFlag {
        /**
         * Error is 0 in both this enum and ZegoStreamUpdateFlag, so a raw code only has meaning
         * once its enum is known.
         */
        Error(0),
        StopNormally(1),
        StopUnnormally(2);

        public int code = 0;

        ZegoStreamStopFlag(int c) {
            code = c;
        }
    }

    // 流更新标识
    public enum ZegoStreamUpdateFlag {
        Error(0),
        Add(1),
        Remove(2);

        public int code = 0;

        ZegoStreamUpdateFlag(int c) {
            code = c;
        }
    }

    public enum VideoEncoderRateControlStrategy {
        ABR(0),
        CBR(1),
        VBR(2),
        CRF(3);

        /**
         * With package access here and in VideoStreamLayer and VideoCodecAvc, these codes cannot
         * be read by callers outside com.zego.zegoavkit2.
         */
        int code = 0;

        VideoEncoderRateControlStrategy(int c) {
            code = c;
        }
    }

    public enum VideoStreamLayer {
        Auto(0),
        BaseLayer(1),
        ExtendLayer(2);

        int code = 0;

        VideoStreamLayer(int c) {
            code = c;
        }
    }

    public enum VideoCodecAvc {
        Default(0),
        MultiLayer(1),
        VP8(2),
        H265(3);

        int code = 0;

        VideoCodecAvc(int c) {
            code = c;
        }
    }

    /**
     * Thirty-two view slots whose code, from 0 to 31, equals the ordinal.
     */
    public enum ZegoRemoteViewIndex {
        First(0),
        Second(1),
        Third(2),
        Fourth(3),
        Fifth(4),
        Sixth(5),
        Seventh(6),
        Eighth(7),
        Ninth(8),
        Tenth(9),
        Eleventh(10),
        Twelveth(11),
        Thirteenth(12),
        Fourteenth(13),
        Fifteenth(14),
        Sixteenth(15),
        Seventeenth(16),
        Eighteenth(17),
        Nineteenth(18),
        Twentieth(19),
        TwentyFirst(20),
        TwentySecond(21),
        TwentyThird(22),
        TwentyFourth(23),
        TwentyFifth(24),
        TwentySixth(25),
        TwentySeventh(26),
        TwentyEighth(27),
        TwentyNinth(28),
        Thirtieth(29),
        ThirtyFirst(30),
        ThirtySecond(31);

        public int code = 0;

        ZegoRemoteViewIndex(int c) {
            code = c;
        }

        /**
         * Overloads the generated valueOf(String) with an int lookup: valueOf(5) returns Sixth,
         * and any code outside 0 to 31, such as -1 or 32, falls through the switch.
         */
        public static ZegoRemoteViewIndex valueOf(int code) {
            switch (code) {
                case 0:
                    return First;
                case 1:
                    return Second;
                case 2:
                    return Third;
                case 3:
                    return Fourth;
                case 4:
                    return Fifth;
                case 5:
                    return Sixth;
                case 6:
                    return Seventh;
                case 7:
                    return Eighth;
                case 8:
                    return Ninth;
                case 9:
                    return Tenth;
                case 10:
                    return Eleventh;
                case 11:
                    return Twelveth;
                case 12:
                    return Thirteenth;
                case 13:
                    return Fourteenth;
                case 14:
                    return Fifteenth;
                case 15:
                    return Sixteenth;
                case 16:
                    return Seventeenth;
                case 17:
                    return Eighteenth;
                case 18:
                    return Nineteenth;
                case 19:
                    return Twentieth;
                case 20:
                    return TwentyFirst;
                case 21:
                    return TwentySecond;
                case 22:
                    return TwentyThird;
                case 23:
                    return TwentyFourth;
                case 24:
                    return TwentyFifth;
                case 25:
                    return TwentySixth;
                case 26:
                    return TwentySeventh;
                case 27:
                    return TwentyEighth;
                case 28:
                    return TwentyNinth;
                case 29:
                    return Thirtieth;
                case 30:
                    return ThirtyFirst;
                case 31:
                    return ThirtySecond;

            }
            // An unknown code yields null instead of an exception, so callers must check the
            // result before using it.
            return null;
        }
    }
}

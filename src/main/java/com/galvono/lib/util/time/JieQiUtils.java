/*
 * Decides whether a Gregorian date holds one of the 24 solar terms. get converts the date into the
 * ephemeris day of its Beijing midnight, using deltaT, and compares the Sun's apparent longitude
 * from apparentLongitude at that instant and one day later. The longitude sums the periodic series
 * in L, then corrects for nutation, the FK5 frame and aberration.
 */
package com.galvono.lib.util.time;

/**
 * 节气: a date has a solar term when the Sun's apparent longitude passes a multiple of 15° between
 * that day's midnight and the next, in Beijing time (UTC+8). Longitude from a truncated VSOP87
 * (Meeus, Astronomical Algorithms, ch. 25 and appendix III) with nutation and aberration.
 */
public class JieQiUtils {

	/** Index k is the term at 15k degrees, starting from 春分 at 0°. */
	private static final String[] NAMES = { "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露",
			"秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰" };

	/** Earth's heliocentric longitude series L0..L4: amplitude (1e-8 rad), phase, frequency per millennium. */
	private static final double[][] L = {
			{ 175347046, 0, 0, 3341656, 4.6692568, 6283.07585, 34894, 4.6261, 12566.1517, 3497, 2.7441, 5753.3849,
					3418, 2.8289, 3.5231, 3136, 3.6277, 77713.7715, 2676, 4.4181, 7860.4194, 2343, 6.1352, 3930.2097,
					1324, 0.7425, 11506.7698, 1273, 2.0371, 529.691, 1199, 1.1096, 1577.3435, 990, 5.233, 5884.927,
					902, 2.045, 26.298, 857, 3.508, 398.149, 780, 1.179, 5223.694, 753, 2.533, 5507.553, 505, 4.583,
					18849.228, 492, 4.205, 775.523, 357, 2.92, 0.067, 317, 5.849, 11790.629, 284, 1.899, 796.298, 271,
					0.315, 10977.079, 243, 0.345, 5486.778, 206, 4.806, 2544.314, 205, 1.869, 5573.143, 202, 2.458,
					6069.777, 156, 0.833, 213.299, 132, 3.411, 2942.463, 126, 1.083, 20.775, 115, 0.645, 0.98, 103,
					0.636, 4694.003, 102, 0.976, 15720.839, 102, 4.267, 7.114, 99, 6.21, 2146.17, 98, 0.68, 155.42,
					86, 5.98, 161000.69, 85, 1.3, 6275.96, 85, 3.67, 71430.7, 80, 1.81, 17260.15, 79, 3.04, 12036.46,
					75, 1.76, 5088.63, 74, 3.5, 3154.69, 74, 4.68, 801.82, 70, 0.83, 9437.76, 62, 3.98, 8827.39, 61,
					1.82, 7084.9, 57, 2.78, 6286.6, 56, 4.39, 14143.5, 56, 3.47, 6279.55, 52, 0.19, 12139.55, 52,
					1.33, 1748.02, 51, 0.28, 5856.48, 49, 0.49, 1194.45, 41, 5.37, 8429.24, 41, 2.4, 19651.05, 39,
					6.17, 10447.39, 37, 6.04, 10213.29, 37, 2.57, 1059.38, 36, 1.71, 2352.87, 36, 1.78, 6812.77, 33,
					0.59, 17789.85, 30, 0.44, 83996.85, 30, 2.74, 1349.87, 25, 3.16, 4690.48 },
			{ 628331966747.0, 0, 0, 206059, 2.678235, 6283.07585, 4303, 2.6351, 12566.1517, 425, 1.59, 3.523, 119,
					5.796, 26.298, 109, 2.966, 1577.344, 93, 2.59, 18849.23, 72, 1.14, 529.69, 68, 1.87, 398.15, 67,
					4.41, 5507.55, 59, 2.89, 5223.69, 56, 2.17, 155.42, 45, 0.4, 796.3, 36, 0.47, 775.52, 29, 2.65,
					7.11, 21, 5.34, 0.98, 19, 1.85, 5486.78, 19, 4.97, 213.3, 17, 2.99, 6275.96, 16, 0.03, 2544.31,
					16, 1.43, 2146.17, 15, 1.21, 10977.08, 12, 2.83, 1748.02, 12, 3.26, 5088.63, 12, 5.27, 1194.45,
					12, 2.08, 4694, 11, 0.77, 553.57, 10, 1.3, 6286.6, 10, 4.24, 1349.87, 9, 2.7, 242.73, 9, 5.64,
					951.72, 8, 5.3, 2352.87, 6, 2.65, 9437.76, 6, 4.67, 4690.48 },
			{ 52919, 0, 0, 8720, 1.0721, 6283.0758, 309, 0.867, 12566.152, 27, 0.05, 3.52, 16, 5.19, 26.3, 16, 3.68,
					155.42, 10, 0.76, 18849.23, 9, 2.06, 77713.77, 7, 0.83, 775.52, 5, 4.66, 1577.34, 4, 1.03, 7.11,
					4, 3.44, 5573.14, 3, 5.14, 796.3, 3, 6.05, 5507.55, 3, 1.19, 242.73, 3, 6.12, 529.69, 3, 0.31,
					398.15, 3, 2.28, 553.57, 2, 4.38, 5223.69, 2, 3.75, 0.98 },
			{ 289, 5.844, 6283.076, 35, 0, 0, 17, 5.49, 12566.15, 3, 5.2, 155.42, 1, 4.72, 3.52, 1, 5.3, 18849.23,
					1, 5.97, 242.73 },
			{ 114, 3.142, 0, 8, 4.13, 6283.08, 1, 3.84, 12566.15 } };

	/** ΔT (TT - UT) in seconds at 1900, 1925, ..., 2050; later years follow Espenak and Meeus' extrapolation. */
	private static final double[] DELTA_T = { -2.8, 23.6, 29.1, 45.5, 63.8, 69.2, 93 };

	/**
	 * @return the name of the solar term on that date (month 1-12), else null
	 */
	public static String get(int year, int month, int day) {
		double start = beijingMidnight(year, month, day);
		int k0 = (int) Math.floor(apparentLongitude(start) / 15);
		int k1 = (int) Math.floor(apparentLongitude(start + 1) / 15);
		// The Sun moves about 1° a day, so at most one 15° boundary falls in a day. At 春分 the
		// longitude goes, for example, from 359.6 to 0.6, giving k0 = 23 and k1 = 0, so NAMES[0]
		// is returned. Because of that wrap, the test is inequality rather than k1 > k0.
		return k0 == k1 ? null : NAMES[k1];
	}

	/** Julian Ephemeris Day of 00:00 Beijing time on a Gregorian date. */
	private static double beijingMidnight(int year, int month, int day) {
		// This is the integer Julian Day Number formula with March as month 0, so January and
		// February count in the previous year (a = 1). For 2000-01-01: a = 1, y = 6799, m = 10,
		// and jdn = 2451545.
		int a = (14 - month) / 12;
		int y = year + 4800 - a;
		int m = month + 12 * a - 3;
		int jdn = day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
		// The JDN falls at noon, so -0.5 gives 00:00 UT. Then -8/24 moves to 00:00 UTC+8, which is
		// 16:00 UT of the previous day. Adding ΔT in days turns UT into ephemeris time, with ΔT
		// taken at mid-month.
		return jdn - 0.5 - 8 / 24.0 + deltaT(year + (month - 0.5) / 12) / 86400;
	}

	private static double deltaT(double y) {
		if (y < 2050) {
			// Before 1900, i is clamped to 0, so -2.8 s is used. Otherwise the value is linearly
			// interpolated between 25-year points: 2000.04 gives i = 4.0016 and 63.8 + 5.4 ×
			// 0.0016 ≈ 63.81 s. Keeping y < 2050 keeps n + 1 at most 6.
			double i = Math.max(0, (y - 1900) / 25);
			int n = (int) i;
			return DELTA_T[n] + (DELTA_T[n + 1] - DELTA_T[n]) * (i - n);
		}
		// A parabola in centuries from 1820, with a linear term that vanishes at 2150. At 2050 it
		// gives 169.28 - 20 - 56.28 = 93, matching the last table value, and 2100 gives 202.74 s.
		double u = (y - 1820) / 100;
		return -20 + 32 * u * u - (y < 2150 ? 0.5628 * (2150 - y) : 0);
	}

	/** The Sun's apparent geocentric longitude in degrees [0, 360) at a Julian Ephemeris Day. */
	private static double apparentLongitude(double jde) {
		// tau counts Julian millennia from JD 2451545.0, the time unit of the series.
		double tau = (jde - 2451545.0) / 365250;
		double l = 0, power = 1;
		for (double[] series : L) {
			double sum = 0;
			// Each series is a flat run of triples, and every term adds amplitude × cos(phase +
			// frequency × tau).
			for (int i = 0; i < series.length; i += 3) {
				sum += series[i] * Math.cos(series[i + 1] + series[i + 2] * tau);
			}
			// Series k is scaled by tau to the power k, so L0 is the periodic base and L1 carries
			// the steady yearly motion.
			l += sum * power;
			power *= tau;
		}
		// The nutation terms are expressed in Julian centuries rather than millennia.
		double t = tau * 10;
		double omega = Math.toRadians(125.04452 - 1934.136261 * t);
		double sunMean = Math.toRadians(280.4665 + 36000.7698 * t);
		double moonMean = Math.toRadians(218.3165 + 481267.8813 * t);
		// Nutation in longitude, in arcseconds, from the Moon's node omega and the mean longitudes
		// of the Sun and Moon.
		double nutation = -17.2 * Math.sin(omega) - 1.32 * Math.sin(2 * sunMean) - 0.23 * Math.sin(2 * moonMean)
				+ 0.21 * Math.sin(2 * omega);
		// geocentric = heliocentric + 180°; FK5 correction, nutation and aberration in arcseconds
		double degrees = Math.toDegrees(l / 1e8) + 180 + (nutation - 0.09033 - 20.4898) / 3600;
		// l covers many revolutions, and Java's % keeps the sign of the dividend, so the result is
		// shifted by 360 and reduced again to land in [0, 360).
		return ((degrees % 360) + 360) % 360;
	}
}

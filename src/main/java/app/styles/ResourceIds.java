/*
 * Holds two kinds of read-only lookup data: plain int constants that name positions, and int
 * arrays of resource attribute ids. A caller passes one of the arrays as the set of attributes to
 * read, then reads each result by the position constant matching that attribute's slot in the same
 * array. Nothing here is computed at run time, and there are no methods or mutable state besides
 * array contents. The arrays and the constants must therefore be edited together.
 */
package app.styles;

/**
 * Attribute index constants and attribute id arrays used when reading styled attributes.
 */
public final class ResourceIds {

	/**
	 * Each constant is a zero-based position into one of the arrays below. Because it is a static
	 * final primitive with a constant initializer, Java inlines its value into every class that
	 * reads it. Changing a number here has no effect on callers until they are recompiled.
	 */
	static public final int indexA = 1;
	static public final int indexA0 = 5;
	/**
	 * The values in this block run from 0 to 24. A constant is valid only for an array longer than
	 * its value: indexA1 = 16 needs at least 17 entries, so it cannot address styleSetLowerU (22
	 * entries) unless it belongs to that array.
	 */
	static public final int indexA1 = 16;
	static public final int indexB = 2;
	static public final int indexB0 = 6;
	static public final int indexB1 = 17;
	static public final int indexC = 3;
	static public final int indexC0 = 7;
	static public final int indexC1 = 18;
	static public final int indexD0 = 8;
	static public final int indexD1 = 19;
	static public final int indexE0 = 9;
	static public final int indexE1 = 20;
	static public final int indexF0 = 10;
	static public final int indexF1 = 21;
	static public final int indexG0 = 11;
	static public final int indexG1 = 22;
	static public final int indexH0 = 12;
	static public final int indexH1 = 23;
	/**
	 * Many constants share a value, such as indexI, indexM0, indexZ and indexLowerH, which are all
	 * 0. A bare number therefore does not tell which array it belongs to, and each constant must
	 * be paired with the array it indexes.
	 */
	static public final int indexI = 0;
	static public final int indexI0 = 13;
	static public final int indexI1 = 24;
	/**
	 * indexJ repeats indexA's value of 1, and indexLowerA0 does too. Keep them separate even
	 * though they are equal, because they index different arrays and may need to move
	 * independently when an array changes.
	 */
	static public final int indexJ = 1;
	static public final int indexJ0 = 14;
	static public final int indexK = 2;
	static public final int indexK0 = 15;
	static public final int indexL = 3;
	static public final int indexM = 4;
	static public final int indexM0 = 0;
	static public final int indexM1 = 0;
	static public final int indexN = 5;
	static public final int indexN0 = 1;
	static public final int indexN1 = 1;
	static public final int indexO = 6;
	static public final int indexO1 = 2;
	static public final int indexP = 7;
	static public final int indexQ = 8;
	static public final int indexR = 9;
	static public final int indexS = 10;
	static public final int indexT = 11;
	static public final int indexU = 12;
	static public final int indexV = 13;
	static public final int indexW = 14;
	static public final int indexX = 15;
	/**
	 * Zero-valued constants point at the first entry, which every array here has, since the
	 * shortest arrays (styleSetLowerB, styleSetD, styleSetI0, styleSetU0b, styleSetX0, styleSetY0)
	 * hold exactly one id.
	 */
	static public final int indexZ = 0;
	static public final int indexZ0 = 0;
	static public final int indexLowerA0 = 1;
	static public final int indexD1b = 0;
	static public final int indexE1b = 1;
	static public final int indexF1b = 2;
	static public final int indexLowerH = 0;
	static public final int indexLowerI = 1;
	static public final int indexLowerJ = 2;
	static public final int indexJ0b = 0;
	static public final int indexLowerK = 3;
	/**
	 * indexK1 is 0 while indexLowerK is 3 and indexK is 2. The suffixes follow no numeric pattern,
	 * so look up the value rather than inferring it from a neighbouring name.
	 */
	static public final int indexK1 = 0;
	static public final int indexLowerL = 4;
	static public final int indexL1 = 1;
	static public final int indexLowerM = 5;
	static public final int indexM1b = 2;
	static public final int indexN1b = 3;
	static public final int indexO0 = 0;
	static public final int indexO1b = 4;
	static public final int indexLowerP = 0;
	static public final int indexP0 = 1;
	static public final int indexP1 = 5;
	static public final int indexLowerQ = 1;
	static public final int indexQ0 = 2;
	static public final int indexQ1 = 6;
	static public final int indexR1 = 7;
	static public final int indexS1 = 8;
	static public final int indexT1 = 9;
	static public final int indexU1 = 10;
	static public final int indexV0 = 0;
	static public final int indexV1 = 11;
	static public final int indexW0 = 1;
	static public final int indexW1 = 12;
	static public final int indexX0 = 2;
	static public final int indexX1 = 13;
	static public final int indexY0 = 3;
	/**
	 * indexI1 = 24 is the largest position in the class. Only the arrays with at least 25 entries
	 * can hold it: styleSetA (29), styleSetLowerV (127), styleSetF (34), styleSetO0 (32),
	 * styleSetJ1 (25), styleSetK1 (28) and styleSetP1 (30).
	 */
	static public final int indexY1 = 14;
	static public final int indexLowerZ = 0;
	static public final int indexZ0b = 4;
	static public final int indexZ1 = 15;

	/**
	 * 29 ids, so valid positions are 0 through 28. In every array in this class the ids strictly
	 * ascend, with smaller ids before larger ones. Keep that order when adding an id, and shift
	 * every position constant at or after the insertion point by one.
	 */
	static public final int[] styleSetA = {
		2130968659,
		2130968661,
		2130968662,
		2130968897,
		2130968898,
		2130968899,
		2130968900,
		2130968901,
		2130968902,
		2130968960,
		2130968976,
		2130968977,
		2130969002,
		2130969084,
		2130969089,
		2130969096,
		2130969097,
		2130969099,
		2130969117,
		2130969127,
		2130969249,
		2130969358,
		2130969401,
		2130969410,
		2130969411,
		2130969594,
		2130969597,
		2130969693,
		2130969703
	};
	/**
	 * A single id, so only position 0 is meaningful. The same id opens styleSetE0 and styleSetS0,
	 * so one attribute can be read through several arrays.
	 */
	static public final int[] styleSetLowerB = {
		16842931
	};
	static public final int[] styleSetLowerC = {
		16843071
	};
	/**
	 * Six ids. The first two also open styleSetA, but positions in one array never carry over to
	 * another: the third entry here is a different id from styleSetA's third.
	 */
	static public final int[] styleSetLowerD = {
		2130968659,
		2130968661,
		2130968855,
		2130969084,
		2130969597,
		2130969703
	};
	static public final int[] styleSetLowerE = {
		2130969009,
		2130969118
	};
	static public final int[] styleSetLowerF = {
		16842994,
		2130968711,
		2130968712,
		2130969237,
		2130969238,
		2130969355,
		2130969542,
		2130969547
	};
	static public final int[] styleSetLowerG = {
		16842964,
		16843919,
		16844096,
		2130969002,
		2130969010,
		2130969229
	};
	/**
	 * Four consecutive ids, occupying positions 0 to 3.
	 */
	static public final int[] styleSetLowerN = {
		2130969582,
		2130969583,
		2130969584,
		2130969585
	};
	static public final int[] styleSetLowerO = {
		2130969221,
		2130969222
	};
	static public final int[] styleSetLowerR = {
		16843033,
		2130969578,
		2130969691,
		2130969692
	};
	static public final int[] styleSetLowerS = {
		16843074,
		2130969687,
		2130969688,
		2130969689
	};
	static public final int[] styleSetLowerT = {
		16842804,
		16843117,
		16843118,
		16843119,
		16843120,
		16843666,
		16843667
	};
	/**
	 * 22 ids, positions 0 to 21. Its first id is shared with styleSetLowerT, styleSetF and
	 * styleSetL1, each at position 0 there as well.
	 */
	static public final int[] styleSetLowerU = {
		16842804,
		2130968652,
		2130968653,
		2130968654,
		2130968655,
		2130968656,
		2130968985,
		2130968986,
		2130968987,
		2130968988,
		2130968990,
		2130968991,
		2130968992,
		2130968993,
		2130969003,
		2130969037,
		2130969060,
		2130969069,
		2130969138,
		2130969231,
		2130969635,
		2130969667
	};
	/**
	 * The largest array, with 127 ids and positions 0 through 126. Any position constant for it
	 * lies far below its end, so an insertion near the front shifts many slots at once.
	 */
	static public final int[] styleSetLowerV = {
		16842839,
		16842926,
		2130968581,
		2130968582,
		2130968583,
		2130968584,
		2130968585,
		2130968586,
		2130968587,
		2130968588,
		2130968589,
		2130968590,
		2130968591,
		2130968592,
		2130968593,
		2130968595,
		2130968596,
		2130968597,
		2130968598,
		2130968599,
		2130968600,
		2130968601,
		2130968602,
		2130968603,
		2130968604,
		2130968605,
		2130968606,
		2130968607,
		2130968608,
		2130968609,
		2130968610,
		2130968611,
		2130968612,
		2130968613,
		2130968616,
		2130968625,
		2130968626,
		2130968627,
		2130968628,
		2130968651,
		2130968688,
		2130968704,
		2130968705,
		2130968706,
		2130968707,
		2130968708,
		2130968714,
		2130968715,
		2130968797,
		2130968802,
		2130968861,
		2130968862,
		2130968863,
		2130968864,
		2130968865,
		2130968866,
		2130968867,
		2130968868,
		2130968869,
		2130968872,
		2130968910,
		2130968973,
		2130968974,
		2130968975,
		2130968978,
		2130968980,
		2130968995,
		2130968996,
		2130968999,
		2130969000,
		2130969001,
		2130969096,
		2130969112,
		2130969233,
		2130969234,
		2130969235,
		2130969236,
		2130969239,
		2130969240,
		2130969241,
		2130969242,
		2130969243,
		2130969244,
		2130969245,
		2130969246,
		2130969247,
		2130969377,
		2130969378,
		2130969379,
		2130969400,
		2130969402,
		2130969419,
		2130969420,
		2130969421,
		2130969422,
		2130969508,
		2130969511,
		2130969513,
		2130969514,
		2130969557,
		2130969558,
		2130969602,
		2130969646,
		2130969647,
		2130969648,
		2130969649,
		2130969651,
		2130969652,
		2130969653,
		2130969654,
		2130969662,
		2130969663,
		2130969705,
		2130969706,
		2130969708,
		2130969709,
		2130969743,
		2130969766,
		2130969767,
		2130969768,
		2130969769,
		2130969770,
		2130969771,
		2130969772,
		2130969773,
		2130969774,
		2130969775
	};
	static public final int[] styleSetLowerW = {
		2130968663,
		2130969018,
		2130969019,
		2130969020,
		2130969021,
		2130969090
	};
	/**
	 * 2130969002 appears here and also in styleSetA, styleSetLowerG, styleSetH0, styleSetS0b and
	 * styleSetC1. Duplicates across arrays are expected, while within one array each id appears
	 * once.
	 */
	static public final int[] styleSetLowerX = {
		2130969002,
		2130969121,
		2130969123,
		2130969125,
		2130969126,
		2130969130,
		2130969131,
		2130969132,
		2130969137,
		2130969291
	};
	static public final int[] styleSetLowerY = {
		2130968679,
		2130968680,
		2130968682,
		2130968683
	};
	/**
	 * One id, read only at position 0.
	 */
	static public final int[] styleSetD = {
		2130968629
	};
	static public final int[] styleSetE = {
		16843071,
		16843072,
		2130968729,
		2130968730,
		2130968731,
		2130968732,
		2130968733,
		2130968734,
		2130968903,
		2130968904,
		2130968905,
		2130968906,
		2130968907
	};
	/**
	 * 34 ids, positions 0 to 33: five ids from the lower numeric range followed by 29 from the
	 * upper range, keeping ascending order.
	 */
	static public final int[] styleSetF = {
		16842804,
		16842923,
		16843039,
		16843087,
		16843237,
		2130968799,
		2130968800,
		2130968801,
		2130968803,
		2130968804,
		2130968805,
		2130968807,
		2130968808,
		2130968809,
		2130968810,
		2130968811,
		2130968812,
		2130968817,
		2130968818,
		2130968819,
		2130968848,
		2130968849,
		2130968850,
		2130968851,
		2130968852,
		2130968853,
		2130968854,
		2130969088,
		2130969100,
		2130969104,
		2130969465,
		2130969539,
		2130969664,
		2130969672
	};
	static public final int[] styleSetG = {
		2130968798,
		2130968813,
		2130968814,
		2130968815,
		2130969548,
		2130969549
	};
	static public final int[] styleSetH = {
		2130968858,
		2130968859,
		2130968908,
		2130969011,
		2130969012,
		2130969013,
		2130969014,
		2130969015,
		2130969016,
		2130969017,
		2130969498,
		2130969500,
		2130969587,
		2130969693,
		2130969694,
		2130969704
	};
	/**
	 * Two ids, so only positions 0 and 1 exist.
	 */
	static public final int[] styleSetY = {
		2130969151,
		2130969152
	};
	static public final int[] styleSetB0 = {
		16843173,
		16843551,
		16844359,
		2130968630,
		2130969136
	};
	static public final int[] styleSetC0 = {
		16843015,
		2130968709,
		2130968716,
		2130968717
	};
	static public final int[] styleSetD0 = {
		2130969135,
		2130969586
	};
	static public final int[] styleSetE0 = {
		16842931,
		2130969147,
		2130969148,
		2130969150,
		2130969199,
		2130969210,
		2130969211
	};
	/**
	 * These two ids are also the first two entries of styleSetO0. Position 0 or 1 reads the same
	 * attribute through either array, but positions 2 and up exist only in styleSetO0.
	 */
	static public final int[] styleSetF0 = {
		2130968691,
		2130968692
	};
	static public final int[] styleSetG0 = {
		2130968639,
		2130968640,
		2130968665,
		2130968860,
		2130968989,
		2130969077,
		2130969555,
		2130969678
	};
	static public final int[] styleSetH0 = {
		2130968663,
		2130968664,
		2130968687,
		2130969002,
		2130969022,
		2130969023,
		2130969088,
		2130969098,
		2130969282,
		2130969406,
		2130969465,
		2130969539,
		2130969737
	};
	/**
	 * One id at position 0.
	 */
	static public final int[] styleSetI0 = {
		2130968678
	};
	static public final int[] styleSetK0 = {
		2130969128,
		2130969232
	};
	static public final int[] styleSetL0 = {
		2130969061,
		2130969062,
		2130969063,
		2130969064,
		2130969065,
		2130969066,
		2130969067
	};
	static public final int[] styleSetM0 = {
		16844082,
		16844083,
		16844095,
		16844143,
		16844144,
		2130969059,
		2130969068,
		2130969069,
		2130969070,
		2130969726
	};
	static public final int[] styleSetN0 = {
		16843017,
		16843264,
		2130969071
	};
	/**
	 * Nine ids, positions 0 to 8.
	 */
	static public final int[] styleSetR0 = {
		16842927,
		16842948,
		16843046,
		16843047,
		16843048,
		2130968977,
		2130968979,
		2130969290,
		2130969538
	};
	static public final int[] styleSetS0 = {
		16842931,
		16842996,
		16842997,
		16843137
	};
	static public final int[] styleSetT0 = {
		16843436,
		16843437
	};
	static public final int[] styleSetU0 = {
		16843191,
		16843192,
		16843193,
		16843194,
		2130968663,
		2130968664,
		2130968913,
		2130969099,
		2130969101,
		2130969102,
		2130969103,
		2130969105,
		2130969106,
		2130969465,
		2130969590,
		2130969591
	};
	/**
	 * Holds the same two ids that end styleSetU0, but here they sit at positions 0 and 1, whereas
	 * in styleSetU0 (16 entries) they sit at 14 and 15.
	 */
	static public final int[] styleSetL0b = {
		2130969590,
		2130969591
	};
	/**
	 * 32 ids, positions 0 to 31. Ten consecutive ids sit at positions 19 through 28 inside this
	 * array.
	 */
	static public final int[] styleSetO0 = {
		2130968691,
		2130968692,
		2130968806,
		2130968816,
		2130968820,
		2130968861,
		2130968862,
		2130968868,
		2130968869,
		2130968871,
		2130969001,
		2130969039,
		2130969275,
		2130969276,
		2130969359,
		2130969499,
		2130969551,
		2130969626,
		2130969636,
		2130969637,
		2130969638,
		2130969639,
		2130969640,
		2130969641,
		2130969642,
		2130969643,
		2130969644,
		2130969645,
		2130969650,
		2130969655,
		2130969656,
		2130969666
	};
	static public final int[] styleSetP0 = {
		16842766,
		16842960,
		16843156,
		16843230,
		16843231,
		16843232
	};
	/**
	 * 23 ids. Seven of styleSetP0's six ids plus others interleave here, so styleSetP0's entry at
	 * position 1 sits at position 2 in this array, since one smaller id comes first.
	 */
	static public final int[] styleSetQ0 = {
		16842754,
		16842766,
		16842960,
		16843014,
		16843156,
		16843230,
		16843231,
		16843233,
		16843234,
		16843235,
		16843236,
		16843237,
		16843375,
		2130968594,
		2130968614,
		2130968615,
		2130968631,
		2130968896,
		2130969105,
		2130969106,
		2130969362,
		2130969537,
		2130969710
	};
	static public final int[] styleSetR0b = {
		16842926,
		16843052,
		16843053,
		16843054,
		16843055,
		16843056,
		16843057,
		2130969404,
		2130969592
	};
	static public final int[] styleSetS0b = {
		16842964,
		16842973,
		16843039,
		2130969002,
		2130969083,
		2130969121,
		2130969122,
		2130969124,
		2130969126,
		2130969129,
		2130969132,
		2130969291
	};
	static public final int[] styleSetT0b = {
		16843126,
		16843465,
		2130969370
	};
	/**
	 * One id at position 0.
	 */
	static public final int[] styleSetU0b = {
		2130969581
	};
	static public final int[] styleSetV0 = {
		2130969373,
		2130969376
	};
	static public final int[] styleSetW0 = {
		16842948,
		16842987,
		16842993,
		2130969027,
		2130969028,
		2130969029,
		2130969030,
		2130969031,
		2130969146,
		2130969459,
		2130969553,
		2130969579
	};
	/**
	 * Like styleSetY0 below, a one-entry array, so any index other than 0 is out of range for it.
	 */
	static public final int[] styleSetX0 = {
		2130969119
	};
	static public final int[] styleSetY0 = {
		2130968681
	};
	/**
	 * 17 ids, positions 0 to 16. indexA1 = 16 would be the last valid slot if it belonged here.
	 */
	static public final int[] styleSetA1 = {
		16842970,
		16843039,
		16843296,
		16843364,
		2130968848,
		2130968887,
		2130968967,
		2130969079,
		2130969107,
		2130969143,
		2130969416,
		2130969417,
		2130969506,
		2130969507,
		2130969593,
		2130969598,
		2130969749
	};
	static public final int[] styleSetB1 = {
		2130969551,
		2130969552
	};
	static public final int[] styleSetC1 = {
		16843039,
		2130969002,
		2130969278
	};
	static public final int[] styleSetG1 = {
		16842930,
		16843126,
		16843131,
		16843362,
		2130969401
	};
	static public final int[] styleSetH1 = {
		16843044,
		16843045,
		16843074,
		2130969541,
		2130969559,
		2130969600,
		2130969601,
		2130969603,
		2130969679,
		2130969680,
		2130969681,
		2130969715,
		2130969716,
		2130969717
	};
	static public final int[] styleSetI1 = {
		16842754,
		16842994,
		16843087
	};
	/**
	 * 25 ids with one gap in the run: the value between positions 21 and 22 is absent, so ids from
	 * 2130969627 on sit one position lower than a plain count from the first id would give.
	 */
	static public final int[] styleSetJ1 = {
		2130969604,
		2130969605,
		2130969606,
		2130969607,
		2130969608,
		2130969609,
		2130969610,
		2130969611,
		2130969612,
		2130969613,
		2130969614,
		2130969615,
		2130969616,
		2130969617,
		2130969618,
		2130969619,
		2130969620,
		2130969621,
		2130969622,
		2130969623,
		2130969624,
		2130969625,
		2130969627,
		2130969628,
		2130969629
	};
	/**
	 * 16 ids, ending with four that also end styleSetLowerU in the same order, at positions 12 to
	 * 15 here and 18 to 21 there.
	 */
	static public final int[] styleSetJ1b = {
		16842901,
		16842902,
		16842903,
		16842904,
		16842906,
		16842907,
		16843105,
		16843106,
		16843107,
		16843108,
		16843692,
		16844165,
		2130969060,
		2130969069,
		2130969635,
		2130969667
	};
	/**
	 * 28 ids, positions 0 to 27.
	 */
	static public final int[] styleSetK1 = {
		16842906,
		16843088,
		2130968693,
		2130968694,
		2130968695,
		2130968696,
		2130968697,
		2130968698,
		2130968699,
		2130968700,
		2130968701,
		2130968915,
		2130968916,
		2130968917,
		2130968918,
		2130969007,
		2130969008,
		2130969085,
		2130969086,
		2130969087,
		2130969093,
		2130969094,
		2130969095,
		2130969380,
		2130969381,
		2130969382,
		2130969383,
		2130969384
	};
	static public final int[] styleSetL1 = {
		16842804,
		2130969004,
		2130969005
	};
	/**
	 * 30 ids, positions 0 to 29. Several ids also appear in styleSetA, but at different positions.
	 */
	static public final int[] styleSetP1 = {
		16842927,
		16843072,
		2130968710,
		2130968856,
		2130968857,
		2130968897,
		2130968898,
		2130968899,
		2130968900,
		2130968901,
		2130968902,
		2130969249,
		2130969250,
		2130969280,
		2130969291,
		2130969356,
		2130969357,
		2130969401,
		2130969594,
		2130969595,
		2130969596,
		2130969693,
		2130969695,
		2130969696,
		2130969697,
		2130969698,
		2130969699,
		2130969700,
		2130969701,
		2130969702
	};
	static public final int[] styleSetQ1 = {
		16842752,
		16842970,
		2130969374,
		2130969375,
		2130969677
	};
	static public final int[] styleSetR1 = {
		16842964,
		2130968663,
		2130968664
	};
	/**
	 * The final array: three ids, positions 0 to 2. Its middle id also appears as position 1 of
	 * styleSetI1.
	 */
	static public final int[] styleSetS1 = {
		16842960,
		16842994,
		16842995
	};
}

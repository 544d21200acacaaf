/*
 * Supplies expected prefix-frequency arrays for English text and chooses one of three sources from
 * the requested prefix length. The constructors only fix settings: prefix length, stopword
 * removal, and Locale.ENGLISH. They pass these to PrefixDistribution and store nothing of their
 * own. The one override then answers each call as follows. A length of 1 gets a fixed 26-entry
 * table and a length of 2 gets a fixed 676-entry table. Longer lengths go to the inherited
 * computeDistribution over the file named by corpusFilename, and zero or negative lengths get an
 * empty array. This class writes no state, so calls may come in any order and may repeat.
 */
package de.ixmelor.retrievalmodel.fingerprint;

import java.util.Locale;

/**
 * Adds no fields of its own. It only supplies the constructor defaults and the
 * expectedPrefixFrequencies override below, and everything else comes from PrefixDistribution.
 */
public class PrefixDistributionBnc extends PrefixDistribution
{
    /**
     * Default setup is prefix length 1 with stopword removal on. It delegates through the
     * two-argument constructor, so all three constructors end at the same super call and share one
     * place where the locale is set.
     */
    public PrefixDistributionBnc()
    {
        // The 1 passed here matches the length that has the 26-entry table.
        // expectedPrefixFrequencies takes its own length argument, though, and its body never
        // reads this value, so it does not decide which table a later call returns.
        this(1, true);
    }

    /**
     * Lets the caller pick the prefix length while keeping stopword removal on. No range check
     * happens here, so 0, a negative number or a very large value goes to the superclass
     * unchanged. Whatever is rejected must be rejected there.
     */
    public PrefixDistributionBnc(final int prefixLength)
    {
        // Hard-codes true for stopword removal. Only the three-argument form can turn it off.
        this(prefixLength, true);
    }

    /**
     * Full constructor and the end of the delegation chain. Only the stopword flag and the prefix
     * length can vary, and the locale is never a parameter.
     */
    public PrefixDistributionBnc(final int prefixLength, final boolean removeStopwords)
    {
        // Locale.ENGLISH is fixed here, so every instance gives the superclass the same locale,
        // whichever constructor built it. What the superclass does with the locale, the length and
        // the flag is decided in that class.
        super(prefixLength, removeStopwords, Locale.ENGLISH);
    }

    // prefix lengths 1 and 2 use precomputed tables, longer prefixes are computed from the corpus file
    @Override
    public double[] expectedPrefixFrequencies(final int prefixLength)
    {
        // Declared final without a value. Java's definite-assignment rule then requires each of
        // the four branches to set it exactly once before the return, so a new branch that forgot
        // to assign it would not compile.
        final double[] frequencies;
        // An exact match on 1, tested before the range test for longer lengths. The method
        // argument alone picks the branch, and the length given to the constructor plays no part.
        // Repeated calls with 1 return equal but separate arrays.
        if(prefixLength == 1)
        {
                // A new array is built on every call, so anything a caller writes into the result
                // does not show up in later results. All 26 slots are filled below, each with a
                // value above zero.
                frequencies = new double[26];
                // The 26 values add up to about 1: 0.0629 + 0.0489 + 0.0941 + ... + 0.0093 +
                // 0.0005 comes to roughly 0.9999 when rounded. The table can therefore be read as
                // shares of a whole spread over its 26 slots.
                frequencies[0] = 0.06287185483891204;
                frequencies[1] = 0.04887468037108321;
                // At about 0.094 this is the second largest slot, after slot 18. Slots 18, 2 and
                // 15 together hold about 0.1095 + 0.0941 + 0.0874 = 0.291 of the total.
                frequencies[2] = 0.09406562963446245;
                frequencies[3] = 0.05329365208815861;
                frequencies[4] = 0.04790857922907638;
                frequencies[5] = 0.05119081375828401;
                frequencies[6] = 0.03263665312452165;
                frequencies[7] = 0.034987917462340874;
                frequencies[8] = 0.039808385757912616;
                frequencies[9] = 0.009834156819544854;
                frequencies[10] = 0.006587053240955662;
                frequencies[11] = 0.04294005907018411;
                frequencies[12] = 0.058332434148287746;
                frequencies[13] = 0.018172738884190822;
                frequencies[14] = 0.022413546494558467;
                // About 0.087, the third largest slot, behind slot 18 and slot 2.
                frequencies[15] = 0.08742587996757915;
                // One of three slots below 0.005, with slots 23 and 25. The three together come to
                // about 0.00413 + 0.00010 + 0.00048 = 0.0047.
                frequencies[16] = 0.004130396051281151;
                frequencies[17] = 0.05962976996755406;
                // At about 0.109 this is the largest slot in the table, roughly 1.7 times the
                // 0.0629 of slot 0.
                frequencies[18] = 0.1094730608342597;
                frequencies[19] = 0.04916827474410867;
                frequencies[20] = 0.012253173704985333;
                frequencies[21] = 0.011146548760504782;
                frequencies[22] = 0.03294028491200952;
                // At about 0.0001 this is the smallest slot, over a thousand times smaller than
                // slot 18 (0.1095 / 0.000103 is about 1064). It is still above zero, so this table
                // has no empty slot.
                frequencies[23] = 0.00010288349823968844;
                frequencies[24] = 0.00932977674280882;
                // The last slot is index 25. Every one of the 26 positions has now been set once,
                // and none is left at the default 0.0.
                frequencies[25] = 0.0004817958941956142;

        }
        else if (prefixLength == 2)
        {
                // Holds 676 slots, which is 26 times 26, and is again a new array on each call.
                // Unlike the length-1 table, many entries below are exactly 0, so a caller cannot
                // assume every expected value in this table is positive.
                frequencies = new double[676];
                // The first of 676 assignments. This value is 14 times the smallest nonzero entry
                // in the table: 2.512682766262711e-06 × 14 is about 3.5178e-05.
                frequencies[0] = 3.517755872767795e-05;
                frequencies[1] = 0.01116887489603775;
                frequencies[2] = 0.013784577655717233;
                frequencies[3] = 0.007718961457959048;
                frequencies[4] = 0.004530367027571668;
                frequencies[5] = 0.010666338342785209;
                frequencies[6] = 0.00351273050723527;
                frequencies[7] = 0.008809465778517066;
                frequencies[8] = 0.00016834974533960163;
                frequencies[9] = 0.0020201969440752196;
                frequencies[10] = 0.00039197851153698293;
                frequencies[11] = 0.00943512378731648;
                frequencies[12] = 0.021264834250881322;
                frequencies[13] = 0.003495141727871431;
                frequencies[14] = 0.00012060877278061013;
                frequencies[15] = 0.016053530193652462;
                frequencies[16] = 1.2563413831313555e-05;
                frequencies[17] = 0.006555589337179413;
                frequencies[18] = 0.004955010415070066;
                frequencies[19] = 0.004985162608265219;
                // 2.512682766262711e-06 is the smallest nonzero value in this table and recurs
                // often. Many other entries are whole multiples of it: 5.025365532525422e-06 is 2
                // times, 7.538048298788133e-06 is 3 times, 1.0050731065050845e-05 is 4 times and
                // 1.2563413831313555e-05 is 5 times.
                frequencies[20] = 2.512682766262711e-06;
                frequencies[21] = 0.0021508564479208805;
                frequencies[22] = 0.006957618579781446;
                frequencies[23] = 5.025365532525422e-06;
                frequencies[24] = 0.00034675022174425414;
                frequencies[25] = 6.78424346890932e-05;
                frequencies[26] = 0.0020402984062053214;
                frequencies[27] = 0.00012060877278061013;
                frequencies[28] = 2.512682766262711e-05;
                frequencies[29] = 1.0050731065050845e-05;
                frequencies[30] = 2.010146213010169e-05;
                frequencies[31] = 7.538048298788133e-06;
                frequencies[32] = 7.538048298788133e-06;
                frequencies[33] = 5.025365532525422e-06;
                frequencies[34] = 0.00017588779363838977;
                frequencies[35] = 2.512682766262711e-06;
                frequencies[36] = 1.5076096597576266e-05;
                frequencies[37] = 2.7639510428889823e-05;
                frequencies[38] = 1.5076096597576266e-05;
                frequencies[39] = 2.512682766262711e-06;
                frequencies[40] = 0.002155881813453406;
                frequencies[41] = 2.512682766262711e-06;
                frequencies[42] = 1.5076096597576266e-05;
                frequencies[43] = 7.538048298788133e-06;
                frequencies[44] = 1.5076096597576266e-05;
                frequencies[45] = 2.010146213010169e-05;
                frequencies[46] = 1.2563413831313555e-05;
                // The first exact 0 in this table. Writing it has the same effect as leaving the
                // slot untouched, because Java fills a new double array with 0.0. Removing such
                // lines would not change the result, but it would hide which indices are meant to
                // be empty.
                frequencies[47] = 0;
                frequencies[48] = 7.538048298788133e-06;
                frequencies[49] = 0;
                frequencies[50] = 2.512682766262711e-06;
                frequencies[51] = 2.512682766262711e-06;
                frequencies[52] = 0.0081938585007827;
                frequencies[53] = 5.5279020857779646e-05;
                frequencies[54] = 3.0152193195152532e-05;
                frequencies[55] = 7.286780022161862e-05;
                frequencies[56] = 0.0015201730735889402;
                frequencies[57] = 1.0050731065050845e-05;
                frequencies[58] = 3.0152193195152532e-05;
                frequencies[59] = 2.2614144896364398e-05;
                frequencies[60] = 0.00028393315258768635;
                frequencies[61] = 5.025365532525422e-06;
                frequencies[62] = 5.025365532525422e-06;
                frequencies[63] = 1.7588779363838977e-05;
                frequencies[64] = 0.000339212173445466;
                frequencies[65] = 3.2664875961415244e-05;
                frequencies[66] = 0.0016206803842394486;
                frequencies[67] = 0.00012060877278061013;
                frequencies[68] = 1.7588779363838977e-05;
                frequencies[69] = 1.5076096597576266e-05;
                frequencies[70] = 0.0061585854601099044;
                frequencies[71] = 2.512682766262711e-05;
                frequencies[72] = 7.538048298788133e-06;
                frequencies[73] = 5.025365532525422e-06;
                frequencies[74] = 7.538048298788133e-06;
                frequencies[75] = 0;
                frequencies[76] = 0;
                frequencies[77] = 0;
                frequencies[78] = 0.005339450878308261;
                frequencies[79] = 7.538048298788133e-06;
                frequencies[80] = 8.040584852040676e-05;
                frequencies[81] = 5.025365532525422e-06;
                frequencies[82] = 0.0020151715785426943;
                frequencies[83] = 7.538048298788133e-06;
                frequencies[84] = 3.517755872767795e-05;
                frequencies[85] = 7.538048298788133e-06;
                frequencies[86] = 0.001887024757463296;
                frequencies[87] = 2.512682766262711e-06;
                frequencies[88] = 2.512682766262711e-06;
                frequencies[89] = 2.512682766262711e-05;
                frequencies[90] = 1.2563413831313555e-05;
                frequencies[91] = 2.512682766262711e-06;
                frequencies[92] = 0.00023116681449616942;
                frequencies[93] = 7.538048298788133e-06;
                frequencies[94] = 2.512682766262711e-06;
                frequencies[95] = 1.0050731065050845e-05;
                frequencies[96] = 3.0152193195152532e-05;
                frequencies[97] = 5.025365532525422e-06;
                frequencies[98] = 2.512682766262711e-05;
                frequencies[99] = 7.538048298788133e-06;
                frequencies[100] = 0;
                frequencies[101] = 2.512682766262711e-06;
                frequencies[102] = 2.512682766262711e-06;
                frequencies[103] = 0;
                frequencies[104] = 0.0001834258419371779;
                frequencies[105] = 0.007658657071568743;
                frequencies[106] = 0.003253924182310211;
                frequencies[107] = 0.02060148600058797;
                frequencies[108] = 7.03551174553559e-05;
                frequencies[109] = 0.0052012533261638115;
                frequencies[110] = 0.0033971470999871853;
                frequencies[111] = 0.006942542483183871;
                frequencies[112] = 0;
                frequencies[113] = 0.0010678901756616523;
                frequencies[114] = 0.0013266965005867114;
                frequencies[115] = 0.010387430555730047;
                frequencies[116] = 0.008796902364685751;
                frequencies[117] = 0.0037338465906663885;
                frequencies[118] = 8.794389681919488e-05;
                frequencies[119] = 0.011699050959719183;
                frequencies[120] = 0;
                // About 0.0379, one of only two entries in this table above 0.03. Only slot 366 is
                // larger.
                frequencies[121] = 0.03785356587374774;
                frequencies[122] = 0.015342440970800113;
                frequencies[123] = 0.008678806274671404;
                frequencies[124] = 7.538048298788133e-06;
                frequencies[125] = 0.0018141569572416773;
                frequencies[126] = 0.005163563084669871;
                frequencies[127] = 1.0050731065050845e-05;
                frequencies[128] = 0.007078227352562057;
                frequencies[129] = 0.0001407102349107118;
                frequencies[130] = 0.0017764667157477367;
                frequencies[131] = 7.538048298788133e-06;
                frequencies[132] = 3.517755872767795e-05;
                frequencies[133] = 5.025365532525422e-06;
                frequencies[134] = 0.0019196896334247112;
                frequencies[135] = 1.0050731065050845e-05;
                frequencies[136] = 0;
                frequencies[137] = 2.512682766262711e-06;
                frequencies[138] = 0;
                frequencies[139] = 5.025365532525422e-06;
                frequencies[140] = 0;
                frequencies[141] = 1.2563413831313555e-05;
                frequencies[142] = 5.025365532525422e-06;
                frequencies[143] = 1.0050731065050845e-05;
                frequencies[144] = 0.00383686658408316;
                frequencies[145] = 1.2563413831313555e-05;
                frequencies[146] = 0;
                frequencies[147] = 7.538048298788133e-06;
                frequencies[148] = 1.0050731065050845e-05;
                frequencies[149] = 0;
                frequencies[150] = 2.512682766262711e-06;
                frequencies[151] = 2.512682766262711e-06;
                frequencies[152] = 2.512682766262711e-06;
                frequencies[153] = 0;
                frequencies[154] = 0;
                frequencies[155] = 0;
                frequencies[156] = 0.0033946344172209224;
                frequencies[157] = 7.538048298788133e-06;
                frequencies[158] = 1.0050731065050845e-05;
                frequencies[159] = 5.025365532525422e-06;
                frequencies[160] = 0.00031408534578283886;
                frequencies[161] = 7.538048298788133e-06;
                frequencies[162] = 2.512682766262711e-06;
                frequencies[163] = 5.025365532525422e-06;
                frequencies[164] = 0.00026634437322384735;
                frequencies[165] = 0;
                frequencies[166] = 2.7639510428889823e-05;
                frequencies[167] = 0;
                frequencies[168] = 3.769024149394066e-05;
                frequencies[169] = 1.7588779363838977e-05;
                frequencies[170] = 1.0050731065050845e-05;
                frequencies[171] = 1.7588779363838977e-05;
                frequencies[172] = 0;
                frequencies[173] = 0;
                frequencies[174] = 2.512682766262711e-05;
                frequencies[175] = 2.512682766262711e-06;
                frequencies[176] = 5.5279020857779646e-05;
                frequencies[177] = 1.0050731065050845e-05;
                frequencies[178] = 2.512682766262711e-06;
                frequencies[179] = 0;
                frequencies[180] = 0;
                frequencies[181] = 0;
                frequencies[182] = 0.0003115726630165762;
                frequencies[183] = 1.5076096597576266e-05;
                frequencies[184] = 0.014503204926868367;
                frequencies[185] = 2.512682766262711e-05;
                frequencies[186] = 0;
                frequencies[187] = 2.512682766262711e-06;
                frequencies[188] = 9.799462788424573e-05;
                frequencies[189] = 0;
                frequencies[190] = 0;
                frequencies[191] = 2.512682766262711e-06;
                frequencies[192] = 6.0304386390305064e-05;
                frequencies[193] = 5.025365532525422e-06;
                frequencies[194] = 0.00019598925576849147;
                frequencies[195] = 6.532975192283049e-05;
                frequencies[196] = 7.538048298788133e-06;
                frequencies[197] = 0.0021307549857907788;
                frequencies[198] = 0;
                frequencies[199] = 0.0002060399868335423;
                frequencies[200] = 0.00934215452496476;
                frequencies[201] = 0.007291805387694387;
                frequencies[202] = 7.538048298788133e-06;
                frequencies[203] = 5.025365532525422e-06;
                frequencies[204] = 0.001894562805762084;
                frequencies[205] = 0;
                frequencies[206] = 0;
                frequencies[207] = 1.0050731065050845e-05;
                frequencies[208] = 0.0017262130604224824;
                frequencies[209] = 0.0040906475434756935;
                frequencies[210] = 0.002279003269000279;
                frequencies[211] = 0.012935290880720436;
                frequencies[212] = 0.00036936436664061854;
                frequencies[213] = 0.01097288564026926;
                frequencies[214] = 0.0046032348277932865;
                frequencies[215] = 0.004507752882675304;
                frequencies[216] = 0.00035177558727677953;
                frequencies[217] = 0.00023619218002869484;
                frequencies[218] = 0.0031584422371922277;
                frequencies[219] = 0.010731668094708038;
                frequencies[220] = 0.009399946228588802;
                frequencies[221] = 0.0025956012975493804;
                frequencies[222] = 0.0003115726630165762;
                frequencies[223] = 0.003042858829944143;
                frequencies[224] = 7.538048298788133e-06;
                frequencies[225] = 0.003696156349172448;
                frequencies[226] = 0.009980375947595488;
                frequencies[227] = 0.006977720041911549;
                frequencies[228] = 1.0050731065050845e-05;
                frequencies[229] = 0.005037928946356736;
                frequencies[230] = 0.0057439928036765574;
                frequencies[231] = 2.7639510428889823e-05;
                frequencies[232] = 9.799462788424573e-05;
                frequencies[233] = 7.286780022161862e-05;
                frequencies[234] = 1.0050731065050845e-05;
                frequencies[235] = 7.538048298788133e-06;
                frequencies[236] = 5.025365532525422e-06;
                frequencies[237] = 1.5076096597576266e-05;
                frequencies[238] = 1.2563413831313555e-05;
                frequencies[239] = 2.512682766262711e-06;
                frequencies[240] = 0;
                frequencies[241] = 0;
                frequencies[242] = 0;
                frequencies[243] = 2.512682766262711e-06;
                frequencies[244] = 2.512682766262711e-06;
                frequencies[245] = 2.512682766262711e-05;
                frequencies[246] = 0;
                frequencies[247] = 0;
                frequencies[248] = 0;
                frequencies[249] = 2.512682766262711e-06;
                frequencies[250] = 0;
                frequencies[251] = 0;
                frequencies[252] = 2.512682766262711e-06;
                frequencies[253] = 0;
                frequencies[254] = 0;
                frequencies[255] = 0;
                frequencies[256] = 0;
                frequencies[257] = 0;
                frequencies[258] = 0;
                frequencies[259] = 0;
                frequencies[260] = 2.010146213010169e-05;
                frequencies[261] = 0;
                frequencies[262] = 0;
                frequencies[263] = 2.512682766262711e-06;
                // Indices 264 through 271 are all exactly 0, and so are 253 through 259 just
                // before them, apart from the nonzero slots 260 and 263 in between. These are
                // among the longest empty stretches of the table.
                frequencies[264] = 0;
                frequencies[265] = 0;
                frequencies[266] = 0;
                frequencies[267] = 0;
                frequencies[268] = 0;
                frequencies[269] = 0;
                frequencies[270] = 0;
                frequencies[271] = 0;
                frequencies[272] = 7.538048298788133e-06;
                frequencies[273] = 2.512682766262711e-06;
                frequencies[274] = 5.025365532525422e-06;
                frequencies[275] = 2.512682766262711e-06;
                frequencies[276] = 0;
                frequencies[277] = 0;
                frequencies[278] = 0.0011533213897145843;
                frequencies[279] = 0;
                frequencies[280] = 0.00048746045665496596;
                frequencies[281] = 0;
                frequencies[282] = 0;
                frequencies[283] = 0;
                frequencies[284] = 0;
                frequencies[285] = 0;
                frequencies[286] = 0.003884607556642151;
                frequencies[287] = 0.003366994906792033;
                frequencies[288] = 0.007809418037544506;
                frequencies[289] = 7.538048298788133e-06;
                frequencies[290] = 0.002703646656498677;
                frequencies[291] = 0.003462476851910016;
                frequencies[292] = 0.0017588779363838978;
                frequencies[293] = 1.7588779363838977e-05;
                frequencies[294] = 0.0007161145883848726;
                frequencies[295] = 0;
                frequencies[296] = 4.020292426020338e-05;
                frequencies[297] = 9.548194511798302e-05;
                frequencies[298] = 2.7639510428889823e-05;
                frequencies[299] = 7.538048298788133e-06;
                frequencies[300] = 0.00027639510428889824;
                frequencies[301] = 0.0073671858706822685;
                frequencies[302] = 0;
                frequencies[303] = 0;
                frequencies[304] = 0.002304130096662906;
                frequencies[305] = 5.025365532525422e-06;
                frequencies[306] = 0.0003115726630165762;
                frequencies[307] = 1.0050731065050845e-05;
                frequencies[308] = 2.2614144896364398e-05;
                frequencies[309] = 2.512682766262711e-06;
                frequencies[310] = 0;
                frequencies[311] = 2.512682766262711e-06;
                frequencies[312] = 0.0023719725313519993;
                frequencies[313] = 3.0152193195152532e-05;
                frequencies[314] = 6.78424346890932e-05;
                frequencies[315] = 1.2563413831313555e-05;
                frequencies[316] = 0.0029599402986574736;
                frequencies[317] = 1.5076096597576266e-05;
                frequencies[318] = 3.769024149394066e-05;
                frequencies[319] = 6.281706915656778e-05;
                frequencies[320] = 0.005291709905749269;
                frequencies[321] = 2.512682766262711e-06;
                frequencies[322] = 4.271560702646609e-05;
                frequencies[323] = 1.2563413831313555e-05;
                frequencies[324] = 0.0008970277475557879;
                frequencies[325] = 2.512682766262711e-05;
                frequencies[326] = 0.00013819755214444912;
                frequencies[327] = 7.286780022161862e-05;
                frequencies[328] = 0;
                frequencies[329] = 7.538048298788133e-06;
                frequencies[330] = 0.0028217427465130245;
                frequencies[331] = 2.512682766262711e-06;
                frequencies[332] = 5.025365532525422e-05;
                frequencies[333] = 1.0050731065050845e-05;
                frequencies[334] = 5.025365532525422e-06;
                frequencies[335] = 0;
                frequencies[336] = 2.512682766262711e-06;
                frequencies[337] = 0;
                frequencies[338] = 0.005341963561074524;
                frequencies[339] = 1.0050731065050845e-05;
                frequencies[340] = 3.769024149394066e-05;
                frequencies[341] = 9.799462788424573e-05;
                frequencies[342] = 0.009113500393234853;
                frequencies[343] = 5.025365532525422e-06;
                frequencies[344] = 3.2664875961415244e-05;
                frequencies[345] = 7.538048298788133e-06;
                // About 0.0269, nearly equal to slot 457 at about 0.0268. Both rank below slots
                // 366 and 121.
                frequencies[346] = 0.026910832426673637;
                frequencies[347] = 7.538048298788133e-06;
                frequencies[348] = 0.0010879916377917538;
                frequencies[349] = 5.025365532525422e-06;
                frequencies[350] = 7.538048298788133e-06;
                frequencies[351] = 2.512682766262711e-06;
                frequencies[352] = 0.0010477887135315505;
                frequencies[353] = 2.2614144896364398e-05;
                frequencies[354] = 0;
                frequencies[355] = 3.0152193195152532e-05;
                frequencies[356] = 0.0005452521602790082;
                frequencies[357] = 1.5076096597576266e-05;
                frequencies[358] = 0.008281802397601895;
                frequencies[359] = 0;
                frequencies[360] = 0;
                frequencies[361] = 0;
                frequencies[362] = 0;
                frequencies[363] = 2.512682766262711e-06;
                frequencies[364] = 5.025365532525422e-06;
                frequencies[365] = 0.007332008311954591;
                // The largest entry in this table, at about 0.0421. It is still well under the
                // largest length-1 slot of about 0.109, since the mass here is spread across 676
                // slots instead of 26.
                frequencies[366] = 0.042145228038524454;
                frequencies[367] = 0.004635899703754702;
                frequencies[368] = 5.025365532525422e-06;
                frequencies[369] = 0.010867352964086226;
                frequencies[370] = 0.007646093657737429;
                frequencies[371] = 0.011055804171555928;
                frequencies[372] = 4.774097255899151e-05;
                frequencies[373] = 0.0038393792668494223;
                frequencies[374] = 0.00023116681449616942;
                frequencies[375] = 0.01076935833620198;
                frequencies[376] = 0.01197544606400808;
                frequencies[377] = 0.005600769885999583;
                frequencies[378] = 0.0001356848693781864;
                frequencies[379] = 0.013171483060749131;
                frequencies[380] = 0;
                frequencies[381] = 0.007540560981554396;
                frequencies[382] = 0.008827054557880904;
                frequencies[383] = 0.00616361082564243;
                frequencies[384] = 2.512682766262711e-06;
                frequencies[385] = 0.001985019385347542;
                frequencies[386] = 0.010799510529397132;
                frequencies[387] = 0;
                frequencies[388] = 0.0016734467223309655;
                frequencies[389] = 0.0001633243798070762;
                frequencies[390] = 0.0046886660418462185;
                frequencies[391] = 3.769024149394066e-05;
                frequencies[392] = 6.0304386390305064e-05;
                frequencies[393] = 1.5076096597576266e-05;
                frequencies[394] = 0.00023367949726243211;
                frequencies[395] = 7.538048298788133e-06;
                frequencies[396] = 4.774097255899151e-05;
                frequencies[397] = 3.2664875961415244e-05;
                frequencies[398] = 3.769024149394066e-05;
                frequencies[399] = 7.538048298788133e-06;
                frequencies[400] = 1.2563413831313555e-05;
                frequencies[401] = 2.010146213010169e-05;
                frequencies[402] = 0.00016834974533960163;
                frequencies[403] = 1.2563413831313555e-05;
                frequencies[404] = 0.004138388516034685;
                frequencies[405] = 0.00016834974533960163;
                frequencies[406] = 5.025365532525422e-06;
                frequencies[407] = 2.010146213010169e-05;
                frequencies[408] = 0.008005407293312998;
                frequencies[409] = 2.512682766262711e-06;
                frequencies[410] = 0.0014322291767697452;
                frequencies[411] = 2.512682766262711e-06;
                frequencies[412] = 5.025365532525422e-06;
                frequencies[413] = 0;
                frequencies[414] = 0;
                frequencies[415] = 0;
                // 7.538048298788132e-05 is 30 times the smallest step 2.512682766262711e-06. Its
                // last digit differs from 10 times 7.538048298788133e-06 only by floating-point
                // rounding.
                frequencies[416] = 7.538048298788132e-05;
                frequencies[417] = 0;
                frequencies[418] = 0;
                frequencies[419] = 0;
                frequencies[420] = 0.0010678901756616523;
                frequencies[421] = 0;
                frequencies[422] = 0;
                frequencies[423] = 1.2563413831313555e-05;
                frequencies[424] = 5.025365532525422e-06;
                frequencies[425] = 0;
                frequencies[426] = 0;
                frequencies[427] = 0;
                frequencies[428] = 0;
                frequencies[429] = 0;
                frequencies[430] = 0;
                frequencies[431] = 0;
                frequencies[432] = 7.538048298788133e-06;
                frequencies[433] = 0;
                frequencies[434] = 0.0005879677673054744;
                frequencies[435] = 2.512682766262711e-06;
                frequencies[436] = 0;
                frequencies[437] = 0;
                frequencies[438] = 0;
                frequencies[439] = 0;
                frequencies[440] = 0;
                frequencies[441] = 0;
                frequencies[442] = 0.0071837600287450905;
                frequencies[443] = 0.008460202874006548;
                frequencies[444] = 0.005809322555599388;
                frequencies[445] = 0.005035416263590473;
                frequencies[446] = 0.0021106535236606774;
                frequencies[447] = 0.005955058156042625;
                frequencies[448] = 0.00926928672474314;
                frequencies[449] = 1.5076096597576266e-05;
                frequencies[450] = 0.0012312145554687283;
                frequencies[451] = 5.025365532525422e-06;
                frequencies[452] = 4.271560702646609e-05;
                frequencies[453] = 7.538048298788133e-06;
                frequencies[454] = 0.0022589018068701772;
                frequencies[455] = 1.5076096597576266e-05;
                frequencies[456] = 0.003382071003389609;
                frequencies[457] = 0.02684047730921828;
                frequencies[458] = 0;
                frequencies[459] = 2.512682766262711e-06;
                frequencies[460] = 3.517755872767795e-05;
                frequencies[461] = 0.009997964726959328;
                frequencies[462] = 0.0004748970428236524;
                frequencies[463] = 2.512682766262711e-06;
                frequencies[464] = 0.002276490586234016;
                frequencies[465] = 0;
                frequencies[466] = 7.538048298788133e-06;
                frequencies[467] = 0;
                frequencies[468] = 0.005530414768544227;
                frequencies[469] = 4.020292426020338e-05;
                frequencies[470] = 2.2614144896364398e-05;
                frequencies[471] = 1.7588779363838977e-05;
                frequencies[472] = 0.001957379874918652;
                frequencies[473] = 7.538048298788133e-06;
                frequencies[474] = 2.512682766262711e-06;
                frequencies[475] = 1.0050731065050845e-05;
                frequencies[476] = 0.001703598915526118;
                frequencies[477] = 5.025365532525422e-06;
                frequencies[478] = 0;
                frequencies[479] = 1.0050731065050845e-05;
                frequencies[480] = 7.286780022161862e-05;
                frequencies[481] = 2.2614144896364398e-05;
                frequencies[482] = 0.0001407102349107118;
                frequencies[483] = 0.00036936436664061854;
                frequencies[484] = 0;
                frequencies[485] = 4.774097255899151e-05;
                frequencies[486] = 5.5279020857779646e-05;
                frequencies[487] = 4.271560702646609e-05;
                frequencies[488] = 0.0008115965335028556;
                frequencies[489] = 0;
                frequencies[490] = 0;
                frequencies[491] = 0;
                frequencies[492] = 0;
                frequencies[493] = 0;
                frequencies[494] = 0.004723843600573897;
                frequencies[495] = 4.020292426020338e-05;
                frequencies[496] = 1.2563413831313555e-05;
                frequencies[497] = 1.5076096597576266e-05;
                frequencies[498] = 0.0004145926564333473;
                frequencies[499] = 5.025365532525422e-05;
                frequencies[500] = 2.512682766262711e-06;
                frequencies[501] = 7.538048298788133e-06;
                frequencies[502] = 0.000608069229435576;
                frequencies[503] = 2.512682766262711e-06;
                frequencies[504] = 0;
                frequencies[505] = 3.769024149394066e-05;
                frequencies[506] = 1.2563413831313555e-05;
                frequencies[507] = 5.025365532525422e-05;
                frequencies[508] = 0.00016583706257333893;
                frequencies[509] = 1.7588779363838977e-05;
                frequencies[510] = 5.025365532525422e-06;
                frequencies[511] = 1.2563413831313555e-05;
                frequencies[512] = 0.021013565974255053;
                frequencies[513] = 1.5076096597576266e-05;
                frequencies[514] = 0.00023619218002869484;
                frequencies[515] = 0;
                frequencies[516] = 2.512682766262711e-06;
                frequencies[517] = 0;
                frequencies[518] = 5.025365532525422e-06;
                frequencies[519] = 0;
                frequencies[520] = 0.002766463725655245;
                frequencies[521] = 0.00607064156329071;
                frequencies[522] = 0.003789125611524168;
                frequencies[523] = 0.0017588779363838978;
                frequencies[524] = 0.0010930170033242794;
                frequencies[525] = 0.003970038770695084;
                frequencies[526] = 0.0021106535236606774;
                frequencies[527] = 0.0031157266301657617;
                frequencies[528] = 2.512682766262711e-06;
                frequencies[529] = 0.002633291539043321;
                frequencies[530] = 0.00010553267618303386;
                frequencies[531] = 0.0011432706586495336;
                frequencies[532] = 0.0026232408079782704;
                frequencies[533] = 0.0024398149660410924;
                frequencies[534] = 0.002399612041780889;
                frequencies[535] = 0.006274168867357989;
                frequencies[536] = 0.0040604953502805415;
                frequencies[537] = 0.0035981617212882022;
                frequencies[538] = 0.014299677622801089;
                frequencies[539] = 0.002540322276691601;
                frequencies[540] = 2.512682766262711e-06;
                frequencies[541] = 0.00010804535894929657;
                frequencies[542] = 7.538048298788133e-06;
                frequencies[543] = 0;
                frequencies[544] = 9.799462788424573e-05;
                frequencies[545] = 1.7588779363838977e-05;
                frequencies[546] = 0.0008316979956329573;
                frequencies[547] = 2.512682766262711e-06;
                frequencies[548] = 5.025365532525422e-06;
                frequencies[549] = 2.512682766262711e-06;
                frequencies[550] = 0.003103163216334448;
                frequencies[551] = 0;
                frequencies[552] = 0;
                frequencies[553] = 7.538048298788133e-06;
                frequencies[554] = 0.00014322291767697454;
                frequencies[555] = 0;
                frequencies[556] = 0;
                frequencies[557] = 2.512682766262711e-06;
                frequencies[558] = 5.025365532525422e-06;
                frequencies[559] = 1.5076096597576266e-05;
                frequencies[560] = 0.0010578394445966014;
                frequencies[561] = 7.538048298788133e-06;
                frequencies[562] = 0;
                frequencies[563] = 2.512682766262711e-06;
                frequencies[564] = 2.2614144896364398e-05;
                frequencies[565] = 0.00017588779363838977;
                frequencies[566] = 5.025365532525422e-06;
                frequencies[567] = 0;
                frequencies[568] = 0;
                frequencies[569] = 1.2563413831313555e-05;
                frequencies[570] = 1.0050731065050845e-05;
                frequencies[571] = 0;
                frequencies[572] = 0.0014648940527311606;
                frequencies[573] = 0;
                frequencies[574] = 2.512682766262711e-06;
                frequencies[575] = 0.00011055804171555929;
                frequencies[576] = 1.7588779363838977e-05;
                frequencies[577] = 2.512682766262711e-06;
                frequencies[578] = 3.2664875961415244e-05;
                frequencies[579] = 2.512682766262711e-06;
                frequencies[580] = 2.512682766262711e-06;
                frequencies[581] = 0;
                frequencies[582] = 5.025365532525422e-06;
                frequencies[583] = 2.512682766262711e-06;
                frequencies[584] = 5.025365532525422e-06;
                frequencies[585] = 2.512682766262711e-06;
                frequencies[586] = 0.000530176063681432;
                frequencies[587] = 1.0050731065050845e-05;
                frequencies[588] = 0;
                frequencies[589] = 5.025365532525422e-06;
                frequencies[590] = 0.0016030916048756097;
                frequencies[591] = 0.0011935243139747876;
                frequencies[592] = 0;
                frequencies[593] = 5.025365532525422e-06;
                frequencies[594] = 1.2563413831313555e-05;
                frequencies[595] = 0;
                frequencies[596] = 0;
                frequencies[597] = 0;
                frequencies[598] = 7.789316575414405e-05;
                frequencies[599] = 0;
                frequencies[600] = 0;
                frequencies[601] = 0;
                frequencies[602] = 0.011319635862013512;
                frequencies[603] = 2.512682766262711e-06;
                frequencies[604] = 0;
                frequencies[605] = 0;
                frequencies[606] = 1.5076096597576266e-05;
                frequencies[607] = 0;
                frequencies[608] = 0;
                frequencies[609] = 2.512682766262711e-06;
                frequencies[610] = 2.512682766262711e-06;
                frequencies[611] = 0;
                frequencies[612] = 0.00035177558727677953;
                frequencies[613] = 0;
                frequencies[614] = 0;
                frequencies[615] = 2.512682766262711e-06;
                frequencies[616] = 0;
                frequencies[617] = 0;
                frequencies[618] = 2.2614144896364398e-05;
                frequencies[619] = 0;
                frequencies[620] = 0;
                frequencies[621] = 5.025365532525422e-06;
                frequencies[622] = 0;
                frequencies[623] = 0;
                frequencies[624] = 0.00019598925576849147;
                frequencies[625] = 0.00039197851153698293;
                frequencies[626] = 0.0003341868079129406;
                frequencies[627] = 0.00020855266959980502;
                frequencies[628] = 0.0010905043205580165;
                frequencies[629] = 2.512682766262711e-06;
                frequencies[630] = 4.774097255899151e-05;
                frequencies[631] = 0.00037690241493940665;
                frequencies[632] = 0;
                frequencies[633] = 0;
                frequencies[634] = 3.2664875961415244e-05;
                frequencies[635] = 0.0002035273040672796;
                frequencies[636] = 0.00026885705599011007;
                frequencies[637] = 3.0152193195152532e-05;
                frequencies[638] = 1.2563413831313555e-05;
                frequencies[639] = 9.548194511798302e-05;
                frequencies[640] = 0;
                frequencies[641] = 6.78424346890932e-05;
                frequencies[642] = 0.0024724798420025077;
                frequencies[643] = 0.0010528140790640758;
                frequencies[644] = 0;
                frequencies[645] = 0;
                frequencies[646] = 7.286780022161862e-05;
                frequencies[647] = 0;
                frequencies[648] = 0;
                frequencies[649] = 0;
                frequencies[650] = 2.7639510428889823e-05;
                frequencies[651] = 2.512682766262711e-06;
                frequencies[652] = 5.7791703624042355e-05;
                frequencies[653] = 0;
                frequencies[654] = 2.512682766262711e-06;
                frequencies[655] = 0;
                frequencies[656] = 0;
                frequencies[657] = 2.512682766262711e-06;
                frequencies[658] = 5.025365532525422e-06;
                frequencies[659] = 0;
                frequencies[660] = 0;
                frequencies[661] = 0;
                frequencies[662] = 0;
                frequencies[663] = 5.025365532525422e-06;
                frequencies[664] = 6.532975192283049e-05;
                frequencies[665] = 0;
                frequencies[666] = 0;
                frequencies[667] = 0;
                frequencies[668] = 0;
                frequencies[669] = 0;
                frequencies[670] = 7.538048298788133e-06;
                frequencies[671] = 2.512682766262711e-06;
                frequencies[672] = 0;
                frequencies[673] = 0;
                frequencies[674] = 0;
                // The last slot is index 675, that is 26 × 26 − 1. Every index from 0 up to here
                // has been assigned once, so no slot keeps its default by being skipped.
                frequencies[675] = 2.512682766262711e-06;
        }
        else if (prefixLength > 2)
        {
            // Only lengths above 2 reach this branch, because the exact checks for 1 and 2 come
            // first. If the range test were moved above them, those lengths would read the file
            // instead of the tables. This branch depends on the corpus file that corpusFilename
            // names being present on the running machine. Nothing here keeps the result, so
            // every such call goes through computeDistribution again.
            frequencies = computeDistribution(corpusFilename(), prefixLength);
        }
        else
        {
            // Reached only for 0 and negative lengths, because 1, 2 and everything above 2 are
            // caught first. The result is an empty array, not null, so a caller can read its
            // length or loop over it and simply gets zero iterations.
            frequencies = new double[]{};
        }
        // The single exit for all four branches. For lengths 1, 2 and anything below 1, the array
        // was built during this call. For longer lengths it is whatever computeDistribution
        // returned, passed on unchanged.
        return frequencies;
    }
}

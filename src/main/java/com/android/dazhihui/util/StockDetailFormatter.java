/*
 * Turns a StockVo's quote fields into display strings, and for the detail grid also ARGB colors,
 * with each field picked by a Chinese label constant from Pagination. getTopValues fills text only
 * by calling getTopValue once per label. fillValues builds one FillState and, for each label, sets
 * the label, runs fill and copies the resulting text and color out. Both paths start each value at
 * "--", log unknown labels and log any value that stays "--". They share helpers for amounts,
 * volumes, market values, turnover and P/E, and those helpers build unit suffixes by cutting
 * digits out of decimal strings in formatWan and formatYi.
 */
package com.android.dazhihui.util;

import com.android.dazhihui.AppSettings;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.ThemeStyle;
import com.android.dazhihui.ui.widget.stockchart.StockChartFormat;

import java.util.List;

/**
 * 个股详情中各项数值的格式化.
 */
public class StockDetailFormatter {

    /**
     * 取出顶部数值（不加颜色）.
     *
     * @param stockVo     股票数据
     * @param labels      需要取的text数组
     * @param outTextArr  输出内容
     */
    public static void getTopValues(StockVo stockVo, String[] labels, String[] outTextArr) {

        // outTextArr must be at least as long as labels, or the loop throws
        // ArrayIndexOutOfBoundsException. A null entry in labels yields "--" at that index.
        int len = labels.length;
        for (int i = 0; i < len; i++) {
            // Only labels ending in ":" (the top set in Pagination) match here; a detail label
            // such as "金额" falls to the default case and returns "--".
            outTextArr[i] = getTopValue(stockVo, labels[i]);
        }
    }

    /**
     * 填值 - 详情中的值(带颜色).
     *
     * @param stockVo        股票数据
     * @param label          key
     * @param outTextArr     输出值
     * @param outColorArr    输出颜色
     */
    public static void fillValues(StockVo stockVo, String[] label, String[] outTextArr
        , int[] outColorArr) {
        // Both output arrays must be at least label.length long; index i of each receives the
        // result for label[i].
        int len = label.length;
        // A single FillState is reused for every label, so the theme is read once for the whole
        // call.
        FillState state = new FillState(stockVo);

        for (int i = 0; i < len; i++) {
            state.label = label[i];

            // fill resets text and color at its start, so nothing from the previous label carries
            // over even when a case leaves them untouched.
            fill(state);

            // Strings are copied out before the next iteration overwrites the shared state.
            outTextArr[i] = state.text;
            outColorArr[i] = state.color;
        }
    }

    /**
     * Picks a formatter by label and returns its text, or "--" for a null or unmatched label or a
     * formatter that yields "--". Several labels share a case, for example "今开:" and "开盘:".
     */
    private static String getTopValue(StockVo stockVo, String label) {
        String text = "--";

        if (label != null) {
            switch (label) {
                case Pagination.TOTAL_MARKET_VALUE:
                case Pagination.SHI_ZHI:
                    text = getTotalMarketValueText(stockVo);
                    break;
                case Pagination.CIRCULATION_VALUE:
                    text = getCirculationValueText(stockVo);
                    break;
                // Open price is formatted with the stock's own decimal length.
                case Pagination.KAI2_TOP:
                case Pagination.KAI_TOP:
                    text = ValueFormat.formatFixed(stockVo.getmOp(),
                        stockVo.getmDecimalLen());
                    break;
                case Pagination.ZUO:
                case Pagination.ZUO2_TOP:
                    text = getPrevCloseText(stockVo);
                    break;
                case Pagination.ZUI_GAO_TOP:
                    text = StockChartFormat.formatDecimal(stockVo.getmUp(),
                        stockVo.getmDecimalLen());
                    break;
                case Pagination.ZUI_DI_TOP:
                    text = StockChartFormat.formatDecimal(stockVo.getmDp(),
                        stockVo.getmDecimalLen());
                    break;

                case Pagination.AMOUNT:
                    text = getAmountText(stockVo);
                    break;

                case Pagination.TOTAL_VOLUME_HAND_TOP:
                    text = getVolumeText(stockVo);
                    break;

                case Pagination.TOTAL_VOLUME:
                case Pagination.CU_TOTAL_VOLUME:
                    text = getVolumeShares(stockVo);
                    break;

                case Pagination.RI_ZENG_TOP:
                    text = getDailyChange(stockVo);
                    break;

                // Volume ratio always uses two decimals, whatever the stock's decimal length.
                case Pagination.LIANG_BI_TOP:
                    text = StockChartFormat.formatDecimal(stockVo.getmLb(), 2);
                    break;

                case Pagination.SHI_YING:
                case Pagination.SHI_YING_LV_TOP:
                    text = getPeValue(stockVo);
                    break;

                case Pagination.HUAN_SHOU_TOP:
                    text = getTurnoverText(stockVo);
                    // 没有 break, 同样会记录下面的日志

            default:
                Functions.logDebug("StockChartDetails", "unimplement case in getTopValue label=" + label);
            }
        }

        // Runs for every result, including null and unknown labels, and logs the stock code with
        // the label.
        if ("--".equals(text)) { // for debug
            Functions.logDebug("StockChartDetails", "empty value: code:" + stockVo.getCode() + ","
                + "lable:" + label);
        }

        return text;
    }

    /**
     * Writes text and color for state.label into state. Every value starts as "--" with the theme
     * default color. Cases that set text only under a condition (star-market fields, missing
     * Api2955_4416 data) leave those defaults in place otherwise.
     */
    private static void fill(FillState state) {

        state.text = "--";
        // The white theme uses 0xff222222 and any other theme uses 0xffd7e3ec; most cases below
        // reassign this same pair.
        state.color = (state.theme == ThemeStyle.WHITE) ? 0xff222222 : 0xffd7e3ec;

        if (state.label != null) {
            StockVo stockVo = state.stock;

            switch (state.label) {
            // Latest price is colored by comparing Zxj with the previous close Cp through
            // getRiseFallColor.
            case Pagination.ZUI_XIN:
                    state.text = ValueFormat.formatFixed(stockVo.getZxj(), stockVo.getmDecimalLen());
                    state.color = ValueFormat.getRiseFallColor(stockVo.getZxj(),
                            stockVo.getCp());
                    break;
                case Pagination.ZHANG_DIE:
                    // The change Zxj minus Cp is formatted only when Zxj is nonzero; with Zxj
                    // equal to 0 the text stays "--" while the color is still computed.
                    if (stockVo.getZxj() != 0) {
                        state.text = ValueFormat.formatFixed(stockVo.getZxj() - stockVo.getCp(),
                                stockVo.getmDecimalLen());
                    }
                    state.color = ValueFormat.getRiseFallColor(stockVo.getZxj(),
                            stockVo.getCp());
                    break;
                // The open price is colored by latest against previous close, not by open against
                // previous close.
                case Pagination.KAI2:
                case Pagination.KAI:
                    state.text = ValueFormat.formatFixed(stockVo.getmOp(),
                            stockVo.getmDecimalLen());
                    state.color = ValueFormat.getRiseFallColor(stockVo.getZxj(),
                            stockVo.getCp());
                    break;
                // Average price is colored only by theme.
                case Pagination.JUN_JIA:
                    state.text = StockChartFormat.formatDecimal(state.stock.getmJj(),
                            state.stock.getmDecimalLen());
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                case Pagination.TOTAL_VOLUME_HAND:
                    state.text = getVolumeText(state.stock);
					if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                case Pagination.TOTAL_VOLUME_GU:
                case Pagination.TOTAL_VOLUME_FEN:
                    state.text = getVolumeShares(state.stock);
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                // Rise rate and its color both come from Zxj against Cp.
                case Pagination.ZHANG_FU:
                    state.text = ValueFormat.formatRiseRate(stockVo.getZxj(), stockVo.getCp());
                    state.color = ValueFormat.getRiseFallColor(stockVo.getZxj(), stockVo.getCp());
                    break;
                // Amplitude passes the high-minus-low range and the previous close to
                // formatAmplitude.
                case Pagination.ZHEN_FU:
                    state.text = StockChartFormat.formatAmplitude(stockVo.getmUp()
                            - stockVo.getmDp(), stockVo.getCp());
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                // High and low are each colored by comparing that price itself with the previous
                // close.
                case Pagination.ZUI_GAO:
                    state.text = StockChartFormat.formatDecimal(stockVo.getmUp(),
                            stockVo.getmDecimalLen());
                    state.color = ValueFormat.getRiseFallColor(stockVo.getmUp(),
                            stockVo.getCp());
                    break;
                case Pagination.ZUI_DI:
                    state.text = StockChartFormat.formatDecimal(stockVo.getmDp(),
                            stockVo.getmDecimalLen());
                    state.color = ValueFormat.getRiseFallColor(stockVo.getmDp(),
                            stockVo.getCp());
                    break;
                // Both amount labels share fillAmount, which adds a 万 or 亿 suffix.
                case Pagination.AMOUNT_YI:
                case Pagination.AMOUNT_JIN:
                    fillAmount(state);
                    break;
                case Pagination.ZHANG_TING:
                    fillLimitUp(state);
                    break;
                case Pagination.DIE_TING:
                    fillLimitDown(state);
                    break;
                case Pagination.WAI_PAN:
                    fillOuterVolume(state);
                    break;
                case Pagination.NEI_PAN:
                    fillInnerVolume(state);
                    break;
                // Settlement price is colored by getPriceColor against Cp.
                case Pagination.JIE_SUAN:
                    state.text = StockChartFormat.formatDecimal(stockVo.getmJs(),
                            stockVo.getmDecimalLen());
                    state.color = StockChartFormat.getPriceColor(stockVo.getmJs(),
                            stockVo.getCp());
                    break;
                // Text comes from getDailyChange, the same value as the top "日增:" label.
                case Pagination.RI_ZENG_CANG:
                case Pagination.RI_ZENG:
                    state.text = getDailyChange(stockVo);
                    state.color = StockChartFormat.getPriceColor(
                            stockVo.getmJs(), stockVo.getCp());
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                // Volume ratio always shows two decimals.
                case Pagination.LIANG_BI:
                    state.text = StockChartFormat.formatDecimal(stockVo.getmLb(), 2);
                    // Public funds get 0xffd6ce23 in every theme; all other stocks get the theme
                    // default.
                    if (Functions.isPublicFund(stockVo.getType(),
                            stockVo.getMarketType())) {
                        state.color = 0xffd6ce23;
                    } else if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                case Pagination.WEI_BI:
                    fillCommitteeRatio(state);
                    break;
                case Pagination.ZUO2:
                    state.text = getPrevCloseText(stockVo);
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                case Pagination.CHI_CANG:
                    fillHoldings(state);
                    break;
                case Pagination.HUAN_SHOU:
                    fillTurnover(state);
                    break;
                // Total and CDR market value share one formatter; outside the white theme their
                // color is 0xffd6ce23.
                case Pagination.ZONG_SHI_ZHI:
                case Pagination.CDR_SHI_ZHI:
                    state.text = getTotalMarketValueText(stockVo);
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd6ce23;
                    }
                    break;
                // Both P/E labels use Api2955_4416.syl through getPeValue.
                case Pagination.SHI_YING_LV:
                case Pagination.SHI_YING_LV_DONG:
                    state.text = getPeValue(stockVo);
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                case Pagination.LIU_TONG_GU:
                case Pagination.LIU_TONG_BEN:
                case Pagination.LIU_TONG_E:
                    fillCirculatingShares(state);
                    break;
                case Pagination.ZONG_BEN:
                case Pagination.ZONG_E:
                    fillTotalShares(state);
                    break;
                case Pagination.LIU_TONG_ZHI:
                case Pagination.LIU_TONG_SHI_ZHI:
                case Pagination.CDR_LIU_TONG_ZHI:
                    state.text = getCirculationValueText(stockVo);
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd6ce23;
                    }
                    break;
                case Pagination.JIAO_YI_ZHUANG_TAI:
                case Pagination.POST_STATE:
                    // Star-market fields read Stock3302Vo or Stock3304Vo only when isStarMarket
                    // accepts the extended status; for other stocks the text stays "--".
                    if (Functions.isStarMarket(stockVo.getStockExtendedStatus())) {
                        state.text = stockVo.getStock3302Vo().getState();
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                case Pagination.MARKET_STATE:
                    // The text is a fixed string here, not read from the stock.
                    if (Functions.isStarMarket(stockVo.getStockExtendedStatus())) {
                        state.text = "科创板";
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                case Pagination.PAN_HOU_LIANG:
                    if (Functions.isStarMarket(stockVo.getStockExtendedStatus())) {
                        long volume = stockVo.getStock3302Vo().getVolume();
                        // A zero after-hours volume shows "--"; any other value goes through
                        // formatWithUnit with true.
                        state.text = (volume == 0) ? "--" : UnitFormat.formatWithUnit(String.valueOf(volume),
                               true);
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                case Pagination.PAN_HOU_E:
                    if (Functions.isStarMarket(stockVo.getStockExtendedStatus())) {
                        long amount = stockVo.getStock3302Vo().getAmount();
                        // A zero after-hours amount shows "--"; any other value goes through
                        // formatLargeNumber.
                        state.text = (amount == 0) ? "--" : Functions.formatLargeNumber(String.valueOf(amount));
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                // Static P/E is the stock's prebuilt string, shown as is.
                case Pagination.SHI_YING_LV_JING:
                    state.text = stockVo.getJtsyl();
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                case Pagination.ZHU_CE_ZI_BEN:
                    if (Functions.isStarMarket(stockVo.getStockExtendedStatus())) {
                        state.text = stockVo.getStock3304Vo().getZhuCeZiBenStr();
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                case Pagination.VOTE_DIFFERENCE:
                case Pagination.VOTE: // 投票权差异 || 投票权
                    // When the app code is 8646 and the stock has listing flags, its own boolean
                    // decides. Otherwise bit 3 of the extended status does: the shift binds
                    // tighter than &, so a status of 8 gives 1 and "有差异", and a status of 4 gives
                    // 0 and "无差异".
                    if (AppConfig.getAppCode() == 8646 &&
                        Functions.hasListingFlags(stockVo)) {
                        state.text = stockVo.isVoteDifference() ? "有差异" : "无差异";
                    } else if ((stockVo.getStockExtendedStatus() >>> 3 & 1) == 1) {
                        state.text = "有差异";
                    } else {
                        state.text = "无差异";
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                case Pagination.TIMES_BASED_ON_PRICE:
                    if (Functions.isStarMarket(stockVo.getStockExtendedStatus())) {
                        state.text = stockVo.getStock3304Vo().getJiaGeTianShuStr();
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                case Pagination.TRADING_VOLUME_BASED_ON_120_TRADING_DAYS:
                    if (Functions.isStarMarket(stockVo.getStockExtendedStatus())) {
                        state.text = stockVo.getStock3304Vo().getJiaoYiLiangStr();
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                // Price-to-book is sjl with two decimals, or "--" when Api2955_4416 data is
                // absent.
                case Pagination.SHI_JING_RATE:
                    StockVo.Api2955_4416 api2955_4416Data = stockVo.getApi2955_4416Data();
                    if (api2955_4416Data != null) {
                        state.text = ValueFormat.formatFixed(api2955_4416Data.sjl, 2);
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                // TTM P/E is the stock's prebuilt string, shown as is.
                case Pagination.SHI_YING_LV_TTM:
                    state.text = stockVo.getTtmsyl();
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                case Pagination.FA_XING_ZI_BEN:
                    if (Functions.isStarMarket(stockVo.getStockExtendedStatus())) {
                        state.text = stockVo.getStock3304Vo().getFaXingZiBenStr();
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                case Pagination.EFFECTIVE_APPLICATION_RANGE:
                    if (Functions.isStarMarket(stockVo.getStockExtendedStatus())) {
                        state.text = stockVo.getStock3304Vo().getShenBaoFanWeiStr();
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                case Pagination.TIMES_BASED_ON_CAPITALIZATION:
                    if (Functions.isStarMarket(stockVo.getStockExtendedStatus())) {
                        state.text = stockVo.getStock3304Vo().getShiZhiTianShuStr();
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
                case Pagination.GU_DONG_REN_SHU:
                    if (Functions.isStarMarket(stockVo.getStockExtendedStatus())) {
                        state.text = stockVo.getStock3304Vo().getGuDongRenShuStr();
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
					
				// "成交笔数" reads getChengJiao from Stock3302Vo for star-market stocks only.
				case Pagination.VOLUME:
                    if (Functions.isStarMarket(stockVo.getStockExtendedStatus())) {
                        state.text = stockVo.getStock3302Vo().getChengJiao();
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;					
					
				case Pagination.BUY_CANCEL_AMOUNT:
                    if (Functions.isStarMarket(stockVo.getStockExtendedStatus())) {
                        state.text = stockVo.getStock3302Vo().getBuyCancelAmount();
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;					
				
				
				case Pagination.BUY_CANCEL_VOLUME:
                    if (Functions.isStarMarket(stockVo.getStockExtendedStatus())) {
                        state.text = stockVo.getStock3302Vo().getBuyCancelVolume();
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;									

				case Pagination.SELL_CANCEL_VOLUME:
                    if (Functions.isStarMarket(stockVo.getStockExtendedStatus())) {
                        state.text = stockVo.getStock3302Vo().getSellCancelVolume();
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;									

				case Pagination.SELL_CANCEL_AMOUNT:
                    if (Functions.isStarMarket(stockVo.getStockExtendedStatus())) {
                        state.text = stockVo.getStock3302Vo().getSellCancelAmount();
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;																					

                // Same pattern as the vote labels, but with bit 2 and inverted wording. A status
                // of 4 gives (4 >>> 2) & 1 = 1, so "上市未盈利"; when the bit is clear the text is
                // "上市已盈利".
                case Pagination.PROFIT:
                    if (AppConfig.getAppCode() == 8646 &&
                        Functions.hasListingFlags(stockVo)) {
                        state.text = stockVo.isProfit() ? "上市已盈利" : "上市未盈利";
                    } else if ((stockVo.getStockExtendedStatus() >>> 2 & 1) == 1) {
                        state.text = "上市未盈利";
                    } else {
                        state.text = "上市已盈利";
                    }
                    if (state.theme == ThemeStyle.WHITE) {
                        state.color = 0xff222222;
                    } else {
                        state.color = 0xffd7e3ec;
                    }
                    break;
				
            // Unknown detail labels keep "--" and the theme default color.
            default:
                Functions.logDebug("StockChartDetails", "unimplement case in fill label=" + state.label);
                    break;
            }
        }

        // Logs the stock code and label whenever the final text is "--", including for null
        // labels.
        if ("--".equals(state.text)) { // for debug
            Functions.logDebug("StockChartDetails", "empty value: code:" + state.stock.getCode() + ","
                + "lable:" + state.label);
        }
    }

    /**
     * Used by both the top and the detail path; returns syl with two decimals, or "--" when
     * Api2955_4416 data is missing.
     */
    private static String getPeValue(StockVo vo) {

        String pe;
        StockVo.Api2955_4416 api2955_4416Data = vo.getApi2955_4416Data();
        if (api2955_4416Data != null) {
            pe = ValueFormat.formatFixed(api2955_4416Data.syl, 2);
        } else {
            pe = "--";
        }
        return pe;
    }

    /**
     * Daily change is the current count minus mData2939[6], formatted by formatCount. For example
     * a count of 12000 and dt[6] of 11500 pass 500. For futures the count comes from the last
     * minute record instead of getmCc.
     */
    private static String getDailyChange(StockVo vo) {
        String text;

        int[] dt = vo.getmData2939();
        int cc = vo.getmCc();

        // The length check keeps the later read of dt[6] in bounds; null or arrays of 6 or fewer
        // entries give "--".
        if (dt == null || dt.length <= 6) {
            text = "--";
        } else {

            // Only when minute data exists does column 7 of its last row replace getmCc; otherwise
            // the getmCc value is kept.
            if (Functions.isFutures(vo.getType())) {
                // 取的历史数据最后一个值
                List<int[]> mins = vo.getMinDealData();
                if (mins != null && mins.size() > 0) {
                    cc = mins.get(mins.size() - 1)[7];
                }
            }

            long value = cc - dt[6];

            text = Functions.formatCount(value);
        }

        return text;
    }

    /**
     * Share-volume stocks reuse getVolumeShares. For others the raw mVol is formatted, and a
     * string of five or more characters goes through formatLargeNumber: "12345" is shortened,
     * "9999" is kept.
     */
    private static String getVolumeText(StockVo stockVo) {

        String text;

        if (Functions.isShareVolume(stockVo)) {
            text = getVolumeShares(stockVo);
        } else {
            text = StockChartFormat.formatVolume(stockVo.getmVol());
            if (text.length() >= 5) {
                text = Functions.formatLargeNumber(text);
            }
        }

        return text;
    }

    /**
     * Scales mVol by StockVo.getUnit before formatting, then applies formatWithUnit with false.
     */
    private static String getVolumeShares(StockVo stockVo) {
        return UnitFormat.formatWithUnit(StockChartFormat.formatVolume(stockVo.getmVol() * StockVo.getUnit(stockVo)),false);
    }

    /**
     * 成交金额, 带万/亿后缀.
     */
    private static String getAmountText(StockVo stockVo) {
        // The formatted total amount is read as a count of 万. With five or more characters it
        // becomes 亿 through formatWan, so "123456" becomes "12.34亿". Shorter strings just get "万",
        // so "9876" becomes "9876万".
        String text;
        text = StockChartFormat.formatVolume(stockVo.getmTotalAmount());
        // Star-market stocks round the second decimal: 123456 plus 50 gives 123506, shown as
        // "12.35亿".
        if (text.length() >= 5) {
            text = formatWan(text, Functions.isStarMarket(stockVo.getStockExtendedStatus())) + "亿";
        } else {
            text += "万";
        }
        return text;
    }

    /**
     * Foreign-market stocks other than type 10 show Api2994Data.hideProfit, or "--" when that data
     * is absent. All others format the previous close Cp with the stock's decimal length.
     */
    private static String getPrevCloseText(StockVo stockVo) {

        String text;

        // getType is compared with 10 as a raw value.
        if (Functions.isForeignMarket(stockVo.getType()) &&
            stockVo.getType() != 10) {
            text = (stockVo.getApi2994Data() != null) ?
                stockVo.getApi2994Data().hideProfit : "--";
        } else {
            text = ValueFormat.formatFixed(stockVo.getCp(),
                stockVo.getmDecimalLen());
        }

        return text;
    }

    /**
     * 总市值, 返回时带单位后缀.
     */
    private static String getTotalMarketValueText(StockVo stockVo) {
        // Builds the total market value text. When useSumMarketValue accepts the stock, the suffix
        // depends on the digit count of sumValue; otherwise the stock's prebuilt
        // getTotalMarketValue string is returned as is.
        String text;
        String totalMarketValue;

        String topSumValue;
        // getApi2206Data is dereferenced before the branch, so it must be non-null even when the
        // prebuilt string is used.
        topSumValue = ValueFormat.formatNumber(stockVo.getApi2206Data().sumValue);
        totalMarketValue = stockVo.getTotalMarketValue();

        // Nine or more digits go to 万亿 through formatYi, five to eight digits are shortened with 亿
        // (or 万亿 for type 0), and fewer digits get 万. Example: "123456789" becomes "1.23万亿".
        if (Functions.useSumMarketValue(stockVo.getType(), stockVo.getMarketType())) {
            if (topSumValue.length() >= 9) {
                text = formatYi(topSumValue) + "万亿";
            } else if (topSumValue.length() >= 5) {
                if (stockVo.getType() != 0) {
                    text = Functions.formatShortValue(topSumValue) + "亿";
                } else {
                    text = Functions.formatShortValue(topSumValue) + "万亿";
                }
            } else {
                // A sumValue formatted as "0" is shown as "--" rather than "0万".
                text = topSumValue.equals("0") ? "--" : topSumValue + "万";
            }
        } else {
            text = totalMarketValue;
        }
        return text;
    }

    /**
     * Mirrors getTotalMarketValueText with sumCirculationValue and getCirculationValue, with the
     * same digit thresholds and the same suffixes.
     */
    private static String getCirculationValueText(StockVo stockVo) {
        String text;
        String circulationValue;
        String topCirculationValue;

        // As above, getApi2206Data must be non-null on both branches.
        topCirculationValue = ValueFormat.formatNumber(stockVo.getApi2206Data().sumCirculationValue);
        circulationValue = stockVo.getCirculationValue();

        if (Functions.useSumMarketValue(stockVo.getType(), stockVo.getMarketType())) {
            if (topCirculationValue.length() >= 9) {
                text = formatYi(topCirculationValue) + "万亿";
            } else if (topCirculationValue.length() >= 5) {
                if (stockVo.getType() != 0) {
                    text = Functions.formatShortValue(topCirculationValue) + "亿";
                } else {
                    text = Functions.formatShortValue(topCirculationValue) + "万亿";
                }
            } else {
                text = topCirculationValue.equals("0") ? "--" : topCirculationValue + "万";
            }
        } else {
            text = circulationValue;
        }

        return text;
    }

    /**
     * Converts a count of 万 with at least nine digits into 万亿 with two decimals. It adds 500000
     * and drops the last eight digits, then appends the next two as decimals. Example: "123456789"
     * becomes 123956789, the digits "1" then "23" are kept, giving "1.23". A non-numeric string
     * makes Long.valueOf throw NumberFormatException.
     */
    private static String formatYi(String dzhVal) {
        int len;
        String ret;

        len = dzhVal.length();

        // 加上半个单位做四舍五入
        ret = String.valueOf(Long.valueOf(dzhVal) + 500000L);

        // The length of dzhVal before rounding sets the cut point. So if the +500000 adds a digit,
        // the extra leading digit stays in the integer part.
        StringBuilder sb = new StringBuilder(ret);
        // The builder's new length marks where the two decimal digits start in ret.
        sb.delete(len - 8, len); // 去掉末 8 位

        len = sb.length();

        // substring(len, len + 2) reads the two digits right after the kept integer part, from the
        // rounded string.
        sb.append(".").append(ret.substring(len, len + 2)); // 保留两位小数

        return sb.toString();
    }

    /**
     * Converts a count of 万 into 亿 with two decimals by dropping the last four digits and then
     * showing the next two. For example "123456" gives "12" plus "34", which is "12.34". Callers
     * pass strings of five or more characters.
     */
    private static String formatWan(String amount, boolean roundHalfUp) {
        int len;

        len = amount.length();
        try {
            // Adding 50 rounds at the second decimal, since the last two of the four dropped
            // digits are truncated. So 99990 becomes 100040; cutting at the old length 5 gives
            // "10.00".
            if (roundHalfUp) {
                amount = String.valueOf(Long.parseLong(amount) + 50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder sb = new StringBuilder(amount);

        // Strings shorter than four characters cannot be cut and give "--".
        if ((len - 4) < 0) {
            return "--";
        }

        sb.delete(len - 4, len);

        len = sb.length();

        // The decimals come from the possibly rounded string, at the position just after the kept
        // integer digits.
        sb.append(".").append(amount.substring(len, len + 2));

         return sb.toString();
    }


    /**
     * 总股本
     *
     * @param fill 填充结构体
     */
    private static void fillTotalShares(FillState fill) {

        // Total shares are mData2939[2] times the value decodeLong gives for mData2939[7]. Results
        // of five or more characters are shortened with formatLargeNumber. When mData2939 is null
        // the text stays "--" from fill, but the color is still set.
        int[] mData2939 = fill.stock.getmData2939();
        if (mData2939 != null) {
            // Index 7 holds the total figure here; fillCirculatingShares reads index 6 instead.
            long l = StockChartFormat.decodeLong(mData2939[7]);
            String text =StockChartFormat.formatValue(mData2939[2] * l);
            // Strings of four characters or fewer are kept unchanged.
            text = text.length() >= 5 ? Functions.formatLargeNumber(text) : text;
            fill.text = text;
        }
        // Outside the white theme the color is 0xffd6ce23, not the default 0xffd7e3ec.
        if (fill.theme == ThemeStyle.WHITE) {
            fill.color = 0xff222222;
        } else {
            fill.color = 0xffd6ce23;
        }
    }

    /**
     * 流通股本
     *
     * @param fill 填充结构体
     */
    private static void fillCirculatingShares(FillState fill) {

        // Same shape as fillTotalShares, but decodes mData2939[6] and formats through
        // ValueFormat.formatLong.
        int[] mData2939 = fill.stock.getmData2939();
        if (mData2939 != null) {
            long l = StockChartFormat.decodeLong(mData2939[6]);
            // The long operand makes the product long, so index 2 times the decoded value is
            // computed without int overflow.
            String text = ValueFormat.formatLong(mData2939[2] * l);
            // Strings of five or more characters are shortened; shorter ones are kept as they are.
            text = text.length() >= 5 ? Functions.formatLargeNumber(text) : text;
            fill.text = text;
        }
        if (fill.theme == ThemeStyle.WHITE) {
            fill.color = 0xff222222;
        } else {
            fill.color = 0xffd6ce23;
        }
    }

    /**
     * Turnover passes mVol and the decoded mData2939[6], the value also used for circulating
     * shares, to formatTurnover. The array is not length-checked, so a non-null array must have at
     * least seven entries.
     */
    private static String getTurnoverText(StockVo vo) {
        String text;

        int[] dt = vo.getmData2939();
        if (dt != null) {
            // decodeLong turns the packed int into a long before formatTurnover uses it.
            long l = StockChartFormat.decodeLong(dt[6]);
            text = StockChartFormat.formatTurnover(vo.getmVol(), l);
        } else {
            text = "--";
        }
        return text;
    }

    /**
     * 换手
     *
     * @param fill 填充结构体
     */
    private static void fillTurnover(FillState fill) {

        // Shares getTurnoverText with the top "换手:" label, so both show the same text.
        StockVo stockVo = fill.stock;

        String text;

        text = getTurnoverText(stockVo);
        int color;
        // The theme default is kept only for non-fund stocks in the white theme; every other case,
        // public funds included, gets 0xffd6ce23.
        boolean isWhite = fill.theme == ThemeStyle.WHITE;
        boolean isPublicFund = Functions.isPublicFund(stockVo.getType(), stockVo.getMarketType());
        // Unlike most labels, the dark-theme color here is 0xffd6ce23 for every stock.
        if (isWhite && !isPublicFund) {
            color = 0xff222222;
        } else {
            color = 0xffd6ce23;
        }

        fill.color = color;
        fill.text = text;
    }

    /**
     * 持仓量
     *
     * @param fill 填充结构体
     */
    private static void fillHoldings(FillState fill) {
        // Open interest is column 7 of the last minute record, through formatCount. With null or
        // empty minute data, both text and color keep fill's defaults.
        String text;

        List<int[]> mins = fill.stock.getMinDealData();
        // Only the latest minute record is read; earlier rows are ignored.
        if (mins != null && mins.size() > 0) {
            text = Functions.formatCount(mins.get(mins.size() - 1)[7]);
            if (fill.theme == ThemeStyle.WHITE) {
                fill.color = 0xff222222;
            } else {
                fill.color = 0xffd7e3ec;
            }

            fill.text = text;
        }
    }

    /**
     * 委比
     *
     * @param fill 填充结构体
     */
    private static void fillCommitteeRatio(FillState fill) {
        // The order ratio wb shows two decimals and is colored by its sign through getSignColor.
        // When the data is absent, fill's defaults remain.
        StockVo.Api2955_4416 api2955_4416Data = fill.stock.getApi2955_4416Data();
        if (api2955_4416Data != null) {
            fill.text = ValueFormat.formatFixed(api2955_4416Data.wb, 2);
            // The color depends only on the sign of wb, not on the theme.
            fill.color = ValueFormat.getSignColor(api2955_4416Data.wb);
        }
    }

    /**
     * 内盘
     *
     * @param fill 填充结构体
     */
    private static void fillInnerVolume(FillState fill) {
        // Inner volume: share-volume stocks get formatWithUnit with true. Futures and market type
        // 8 always go through formatLargeNumber, with no length check, unlike fillOuterVolume.
        String text;

        StockVo stockVo = fill.stock;
        text = ValueFormat.formatNumber(stockVo.getmNpVol());

        // The share-volume check is tested first, so it wins over the futures and market-type
        // checks below.
        if (Functions.isShareVolume(stockVo)) {
            text = UnitFormat.formatWithUnit(text, true);
        } else if (Functions.isFutures(stockVo.getType()) || stockVo.getMarketType() == 8) {
            text = Functions.formatLargeNumber(text);
        }

        fill.text = text;
        // The color is fixed and ignores the theme.
        fill.color = 0xFF4CA92A;
    }

    /**
     * 外盘
     *
     * @param fill 填充结构体
     */
    private static void fillOuterVolume(FillState fill) {
        // Outer volume is total volume minus inner volume. Share-volume stocks get formatWithUnit
        // with true. Futures, market type 8 and star-market stocks are shortened only when the
        // string has five or more characters.
        String text;

        StockVo stockVo = fill.stock;

        // getmVol minus getmNpVol is computed before formatting, so the two volumes must be in the
        // same unit.
        text = StockChartFormat.formatVolume(stockVo.getmVol() - stockVo.getmNpVol());

        if (Functions.isShareVolume(stockVo)) {
            text = UnitFormat.formatWithUnit(text, true);
        } else if (Functions.isFutures(stockVo.getType()) ||
            stockVo.getMarketType() == 8 || Functions.isStarMarket(stockVo.getStockExtendedStatus())) {
            // Strings shorter than five characters skip formatLargeNumber.
            if (text.length() >= 5) {
                text = Functions.formatLargeNumber(text);
            }
        }

        fill.text = text;
        // The color is fixed and ignores the theme.
        fill.color = 0xFFFF0000;
    }

    /**
     * 跌停
     *
     * @param fill 填充结构体
     */
    private static void fillLimitDown(FillState fill) {
        // Limit-down price is mData2939[5], colored by getPriceColor against Cp. For market type 0
        // the exact texts "0.01" and "0.001" are replaced by "--", and the color is kept. When the
        // array is null, fill's defaults remain.
        String text;
        int color;

        StockVo stockVo = fill.stock;

        int[] mData2939 = stockVo.getmData2939();

        if (mData2939 != null) {
            text = StockChartFormat.formatDecimal(mData2939[5], stockVo.getmDecimalLen());
            color = StockChartFormat.getPriceColor(mData2939[5], stockVo.getCp());

            // The match is on the formatted string, so it depends on the decimal length used just
            // above.
            if (("0.01".equals(text) || "0.001".equals(text)) && stockVo.getMarketType() == 0) {
                text = "--";
            }

            fill.color = color;
            fill.text = text;
        }
    }

    /**
     * 涨停
     *
     * @param fill 填充结构体
     */
    private static void fillLimitUp(FillState fill) {
        // Limit-up price is mData2939[4], colored against Cp. For market type 0 the texts
        // "99999.99" and "9999.999" become "--".
        String text;
        int color;

        StockVo stockVo = fill.stock;
        int[] mData2939 = stockVo.getmData2939();

        if (mData2939 != null) {
            text = StockChartFormat.formatDecimal(mData2939[4], stockVo.getmDecimalLen());
            color = StockChartFormat.getPriceColor(mData2939[4], stockVo.getCp());
        } else {
            // With no mData2939, returning early keeps fill's "--" and theme default color.
            return;
        }

        // As in fillLimitDown, only these exact strings and only market type 0 are replaced.
        if (("99999.99".equals(text) || "9999.999".equals(text)) && stockVo.getMarketType() == 0) {
            text = "--";
        }

        fill.color = color;
        fill.text = text;
    }

    /**
     * 金额
     *
     * @param fill 填充结构体
     */
    private static void fillAmount(FillState fill) {
        // Amount text comes from getAmountText. Its color is the white-theme color in the white
        // theme; in other themes it is 0xffd6ce23, except for futures or foreign stocks, which get
        // 0xffd7e3ec.
        String text;
        int color;

        StockVo stockVo = fill.stock;

        text = getAmountText(stockVo);

        boolean isWhite = fill.theme == ThemeStyle.WHITE;
        boolean isFutureOrForeign = Functions.isFutures(stockVo.getType()) ||
            Functions.isForeignMarket(stockVo.getType());
        // The theme is tested first, so in the white theme the stock type has no effect on the
        // color.
        if (isWhite) {
            color = 0xff222222;
        } else if (!isFutureOrForeign) {
            color = 0xffd6ce23;
        } else {
            color = 0xffd7e3ec;
        }

        fill.color = color;
        fill.text = text;
    }

    /**
     * Mutable scratch record that fillValues reuses for every label. label is the input, text and
     * color are the outputs, and stock and theme are fixed for the whole call.
     */
    private static class FillState {
        ThemeStyle theme;
        StockVo stock;
        String text;
        String label;
        int color;

        /**
         * Only theme and stock are set here; fill assigns text and color before anything reads
         * them.
         */
        public FillState(StockVo stockVo) {
            // The theme is read once from the AppSettings singleton; a theme change during the
            // loop is not picked up.
            theme = AppSettings.getInstance().getThemeStyle(); // 主题
            this.stock = stockVo;
        }
    }

    /**
     * Label strings used as switch case constants, so they must stay compile-time constants. Top
     * labels end with ":" while detail labels do not; that suffix is the only thing separating
     * pairs such as "总市值:" and "总市值".
     */
    static class Pagination {
        // 顶部数值的 label
        static final String TOTAL_MARKET_VALUE = "总市值:";
        static final String SHI_ZHI = "市值:";
        static final String CIRCULATION_VALUE = "流通值:";
        static final String KAI2_TOP = "今开:";
        static final String KAI_TOP = "开盘:";
        static final String ZUO = "昨收:";
        static final String ZUO2_TOP = "昨结:";
        static final String ZUI_GAO_TOP = "最高:";
        static final String ZUI_DI_TOP = "最低:";
        /**
         * "金额:" goes through getAmountText in getTopValue; the detail "金额" goes through
         * fillAmount.
         */
        static final String AMOUNT = "金额:";
        static final String TOTAL_VOLUME_HAND_TOP = "总手:";
        static final String TOTAL_VOLUME = "总量(股):";
        static final String CU_TOTAL_VOLUME = "总量(份):";
        static final String RI_ZENG_TOP = "日增:";
        static final String LIANG_BI_TOP = "量比:";
        static final String SHI_YING = "市盈:";
        static final String SHI_YING_LV_TOP = "市盈率:";
        static final String HUAN_SHOU_TOP = "换手:";

        // 详情中的 label
        static final String ZUI_XIN = "最新";
        static final String ZHANG_DIE = "涨跌";
        static final String KAI2 = "今开";
        static final String KAI = "开盘";
        static final String JUN_JIA = "均价";
        static final String TOTAL_VOLUME_HAND = "总手";
        static final String TOTAL_VOLUME_GU = "总量(股)";
        static final String TOTAL_VOLUME_FEN = "总量(份)";
        static final String ZHANG_FU = "涨幅";
        static final String ZHEN_FU = "振幅";
        static final String ZUI_GAO = "最高";
        static final String ZUI_DI = "最低";
        static final String AMOUNT_YI = "成交额";
        static final String AMOUNT_JIN = "金额";
        static final String ZHANG_TING = "涨停";
        static final String DIE_TING = "跌停";
        static final String WAI_PAN = "外盘";
        static final String NEI_PAN = "内盘";
        static final String JIE_SUAN = "结算";
        static final String RI_ZENG_CANG = "日增仓";
        static final String RI_ZENG = "日增";
        static final String LIANG_BI = "量比";
        static final String WEI_BI = "委比";
        static final String ZUO2 = "昨结";
        static final String CHI_CANG = "持仓量";
        static final String HUAN_SHOU = "换手";
        static final String ZONG_SHI_ZHI = "总市值";
        static final String CDR_SHI_ZHI = "CDR市值";
        static final String SHI_YING_LV = "市盈率";
        static final String SHI_YING_LV_DONG = "市盈率(动)";
        static final String LIU_TONG_GU = "流通股";
        static final String LIU_TONG_BEN = "流通股本";
        static final String LIU_TONG_E = "流通份额";
        static final String ZONG_BEN = "总股本";
        static final String ZONG_E = "总份额";
        static final String LIU_TONG_ZHI = "流通值";
        static final String LIU_TONG_SHI_ZHI = "流通市值";
        static final String CDR_LIU_TONG_ZHI = "CDR流通值";
        static final String JIAO_YI_ZHUANG_TAI = "交易状态";
        static final String POST_STATE = "盘后状态";
        static final String MARKET_STATE = "证券类别";
        static final String PAN_HOU_LIANG = "盘后量";
        static final String PAN_HOU_E = "盘后额";
        static final String SHI_YING_LV_JING = "市盈率(静)";
        static final String ZHU_CE_ZI_BEN = "注册资本";
        /**
         * Both vote labels share one case in fill and produce the same text.
         */
        static final String VOTE_DIFFERENCE = "投票权差异";
        static final String VOTE = "投票权";
        static final String TIMES_BASED_ON_PRICE = "价格触及天数";
        static final String TRADING_VOLUME_BASED_ON_120_TRADING_DAYS = "120日交易量";
        static final String SHI_JING_RATE = "市净率";
        static final String SHI_YING_LV_TTM = "市盈率(TTM)";
        static final String FA_XING_ZI_BEN = "发行股本";
        static final String EFFECTIVE_APPLICATION_RANGE = "有效申报范围";
        static final String TIMES_BASED_ON_CAPITALIZATION = "市值触及天数";
        static final String GU_DONG_REN_SHU = "股东人数";
		/**
		 * These five star-market labels each read a ready-made string from Stock3302Vo.
		 */
		static final String VOLUME = "成交笔数";
		static final String BUY_CANCEL_AMOUNT = "买撤单总量";
		static final String BUY_CANCEL_VOLUME = "买撤单笔数";
		static final String SELL_CANCEL_VOLUME = "卖撤单笔数";
		static final String SELL_CANCEL_AMOUNT = "卖撤单总量";
        /**
         * Drives the PROFIT case in fill, which reads bit 2 of the extended status or the stock's
         * isProfit flag.
         */
        static final String PROFIT = "是否盈利";
    }
}

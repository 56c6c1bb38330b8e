/*
 * Holds one investment or stock record for display and for passing between Android components. One
 * constructor fills it from a FinancialAssetParser's field map, reading raw key strings and
 * converting numbers through AppUtils.getDoubleValue; another restores a parcelled copy. getLabel
 * turns a column index into display text, choosing date formats, decimal counts and fallbacks per
 * column. Only a subset of fields crosses writeToParcel and the Parcel constructor, so the others
 * come back at their declared defaults after a round trip.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Date;

public class InvestmentDetails extends ContentItem implements Parcelable {
    /**
     * Android rebuilds instances through this creator, which hands off to the Parcel constructor;
     * newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<InvestmentDetails> CREATOR = new Parcelable.Creator<InvestmentDetails>() {

        @Override // android.os.Parcelable.Creator
        public InvestmentDetails createFromParcel(Parcel parcel) {
            return new InvestmentDetails(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public InvestmentDetails[] newArray(int i) {
            return new InvestmentDetails[i];
        }
    };
    public String assetCategory;
    public Double assetValue;
    public String changeText;
    public Double changePercent;
    public Double changePercentage;
    public Double changeAmount;
    public String country;
    public String currency;
    public Double dayChange;
    public Double dayVolume;
    public String exchange;
    public Boolean isActive;
    /**
     * getLabel cases 2 and 40 unbox this directly, so it must stay non-null. The false default
     * keeps that true for new and unparcelled objects.
     */
    public Boolean isInvestmentFund = false;
    public Boolean isTradable;
    public String marketSegment;
    public Double openPrice;
    public Double price;
    public Date priceTime;
    public String region;
    public String stockMarket;
    public String stockMarketAbbreviation;
    public Date lastDate;
    public String tickerSymbol;
    public String status;
    public String stockName;
    public String sector;
    public String industry;
    public String type;
    /**
     * The Parcel constructor replaces this with the parcelled string, which can be null.
     */
    public String note = "";
    public Double totalShares;
    public Double availableShares;
    public String returnText;
    public String yieldText;
    public Date scheduleDate;
    /**
     * A non-null value switches getLabel case 4 from priceTime to tradeDate or lastDate; case 38
     * returns it unchanged.
     */
    public String scheduleText = null;
    /**
     * When set, getLabel cases 32 and 34 add it after the formatted number.
     */
    public String suffix = null;
    /**
     * -1 means no count. getLabel case 4 uses tradeDate only when count is 0 or more, and case 39
     * prints the number, so an unset count shows as "-1".
     */
    public int count = -1;
    public Date tradeDate;
    public Boolean isPending = false;
    public Boolean isHidden = false;
    public Double priceDisplay;

    @Override
    public int describeContents() {
        return 0;
    }

    public InvestmentDetails() {
    }

    /**
     * assetClass sets the category: InvestmentFunds gives Funds, StockMarket gives Stocks, and any other
     * value leaves it null. currency becomes the currency.
     */
    public InvestmentDetails(FinancialAssetParser financialAssetParser, String assetClass, String currency, Integer num) {
        this.tickerSymbol = (String) financialAssetParser.fields.get("TickerSymbol");
        this.stockName = (String) financialAssetParser.fields.get("Name");
        this.stockMarket = (String) financialAssetParser.fields.get("StockMarket");
        this.stockMarketAbbreviation = (String) financialAssetParser.fields.get("StockMarketAbbreviation");
        this.currency = currency;
        // priceDisplay below reads the same Price key as price, so both start with the same value.
        this.price = AppUtils.getDoubleValue(financialAssetParser.fields, "Price");
        this.assetValue = AppUtils.getDoubleValue(financialAssetParser.fields, "AssetValue");
        this.changePercentage = AppUtils.getDoubleValue(financialAssetParser.fields, "ChangePercentage");
        this.totalShares = AppUtils.getDoubleValue(financialAssetParser.fields, "TotalShares");
        // A PriceTime that fails to parse is logged and leaves priceTime null; the date columns in
        // getLabel then receive null.
        try {
            this.priceTime = StringUtils.parseDate((String) financialAssetParser.fields.get("PriceTime"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.availableShares = AppUtils.getDoubleValue(financialAssetParser.fields, "AvailableShares");
        this.priceDisplay = AppUtils.getDoubleValue(financialAssetParser.fields, "Price");
        AppUtils.getDoubleValue(financialAssetParser.fields, "addedValue");
        AppUtils.getDoubleValue(financialAssetParser.fields, "percentage");
        String assetType = (String) financialAssetParser.fields.get("AssetType");
        if (TextUtils.equals(assetClass, "InvestmentFunds")) {
            this.assetCategory = "Funds";
        } else if (TextUtils.equals(assetClass, "StockMarket")) {
            this.assetCategory = "Stocks";
        }
    }

    @Override
    public String getLabel(int i) {
        // values()[i].ordinal() equals i. The lookup therefore throws
        // ArrayIndexOutOfBoundsException for an index outside Column, and otherwise switches on i
        // itself.
        int ordinal = Column.values()[i].ordinal();
        switch (ordinal) {
            case 0:
                return this.tickerSymbol;
            case 1:
                return TextUtils.isEmpty(this.stockName) ? "N/A" : this.stockName;
            case 2:
                // Funds show the grouped price with 2 decimals here; other assets show the price
                // time, the same text as case 3.
                if (this.isInvestmentFund) {
                    return StringUtils.formatAmountGrouped(this.price, 2);
                }
                return DataProvider.formatDate(this.priceTime, DataProvider.PRICE_DATE_FORMAT);
            case 3:
                return DataProvider.formatDate(this.priceTime, DataProvider.PRICE_DATE_FORMAT);
            case 4:
                // Without scheduleText the price time is shown. With it, a count of 0 or more
                // selects tradeDate and a count of -1 selects lastDate.
                if (this.scheduleText == null) {
                    return DataProvider.formatDate(this.priceTime, DataProvider.DATE_FORMAT);
                }
                if (this.count >= 0) {
                    return DataProvider.formatDate(this.tradeDate, DataProvider.DATE_FORMAT);
                }
                return DataProvider.formatDate(this.lastDate, DataProvider.DATE_FORMAT);
            case 5:
                return StringUtils.formatAmountTwoDecimals(this.price) + " " + this.currency;
            case 6:
                return StringUtils.formatDecimalNoGrouping(this.changePercentage, 2) + "%";
            case 7:
                // Tickers flagged by Utils.needsFourDecimals get 4 decimals and all others 3;
                // cases 29 to 31 and 40 apply the same test.
                if (Utils.needsFourDecimals(this.tickerSymbol)) {
                    return StringUtils.formatDecimalNoGrouping(this.changeAmount, 4);
                }
                return StringUtils.formatDecimalNoGrouping(this.changeAmount, 3);
            case 8:
                return this.type;
            case 9:
                return StringUtils.formatAmountGrouped(this.dayVolume, 0);
            case 10:
                return this.currency;
            case 11:
                return this.marketSegment;
            case 12:
                return DataProvider.formatDate(this.priceTime, DataProvider.DATE_FORMAT);
            case 14:
                return this.sector;
            case 15:
                return this.industry;
            case 16:
                return this.country;
            case 17:
                return StringUtils.formatAmountTwoDecimals(this.totalShares);
            case 18:
                return StringUtils.formatDecimalNoGrouping(this.openPrice, 2);
            case 19:
                return StringUtils.formatDecimalNoGrouping(this.changePercent, 2) + "%";
            case 27:
                return StringUtils.formatAmountTwoDecimals(this.availableShares);
            case 28:
                return this.exchange;
            case 29:
                // The text is parsed on every call. Null or non-numeric text, such as "abc", is
                // formatted as the value 0 with 3 or 4 decimals, followed by "%".
                Double changeValue = 0.0;
                try {
                    changeValue = Double.valueOf(Double.parseDouble(this.changeText));
                } catch (NumberFormatException | NullPointerException unused) {
                    changeValue = 0.0;
                }
                if (Utils.needsFourDecimals(this.tickerSymbol)) {
                    return StringUtils.formatDecimalNoGrouping(changeValue, 4) + "%";
                }
                return StringUtils.formatDecimalNoGrouping(changeValue, 3) + "%";
            case 30:
                Double returnValue = 0.0;
                try {
                    returnValue = Double.valueOf(Double.parseDouble(this.returnText));
                } catch (NumberFormatException | NullPointerException unused2) {
                    returnValue = 0.0;
                }
                if (Utils.needsFourDecimals(this.tickerSymbol)) {
                    return StringUtils.formatDecimalNoGrouping(returnValue, 4);
                }
                return StringUtils.formatDecimalNoGrouping(returnValue, 3);
            case 31:
                Double yieldValue = 0.0;
                try {
                    yieldValue = Double.valueOf(Double.parseDouble(this.yieldText));
                } catch (NumberFormatException | NullPointerException unused3) {
                    yieldValue = 0.0;
                }
                if (Utils.needsFourDecimals(this.tickerSymbol)) {
                    return StringUtils.formatDecimalNoGrouping(yieldValue, 4);
                }
                return StringUtils.formatDecimalNoGrouping(yieldValue, 3);
            case 32:
                String priceText = StringUtils.formatDecimalNoGrouping(this.priceDisplay, 2) + " " + this.currency;
                if (this.suffix != null) {
                    // With a suffix, the result is built from the formatted price and a space, and
                    // then the suffix is added.
                    return GeneralUtils.newBuilderPair(priceText, " ").append(this.suffix).toString();
                }
                return priceText;
            case 33:
                // String.valueOf on a null tradeDate yields the text "null", not an empty string.
                return String.valueOf(this.tradeDate);
            case 34:
                String dayChangeText = StringUtils.formatDecimalNoGrouping(this.dayChange, 2);
                if (this.suffix != null) {
                    return GeneralUtils.newBuilderPair(dayChangeText, " ").append(this.suffix).toString();
                }
                return dayChangeText;
            case 35:
                return DataProvider.formatDate(this.lastDate, DataProvider.LAST_DATE_FORMAT);
            case 36:
                return this.status;
            case 37:
                return this.region;
            case 38:
                return this.scheduleText;
            case 39:
                return String.valueOf(this.count);
            case 40:
                // Funds and pending items both show 2 ungrouped decimals. Other assets use 4
                // ungrouped decimals or 3 grouped ones.
                if (this.isInvestmentFund) {
                    return StringUtils.formatDecimalNoGrouping(this.assetValue, 2);
                } else if (this.isPending) {
                    return StringUtils.formatDecimalNoGrouping(this.assetValue, 2);
                } else {
                    if (Utils.needsFourDecimals(this.tickerSymbol)) {
                        return StringUtils.formatDecimalNoGrouping(this.assetValue, 4);
                    }
                    return StringUtils.formatAmountGrouped(this.assetValue, 3);
                }
            case 42:
                return DataProvider.formatDate(this.scheduleDate, DataProvider.SCHEDULE_DATE_FORMAT);
            // Column ordinals with no case, such as 13, 20 to 26 and 41, return an empty string.
            default:
                return "";
        }
    }

    /**
     * Only these fields cross the parcel, in this exact order. price and changePercentage must be
     * non-null before writing; a null changeAmount or dayVolume is written as 0 and a null
     * isTradable or isActive as false.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.tickerSymbol);
        parcel.writeString(this.stockName);
        parcel.writeString(this.currency);
        parcel.writeString(this.stockMarket);
        parcel.writeString(this.stockMarketAbbreviation);
        parcel.writeDouble(this.price.doubleValue());
        parcel.writeValue(this.priceTime);
        parcel.writeDouble(this.changePercentage.doubleValue());
        parcel.writeDouble(this.changeAmount == null ? 0.0 : this.changeAmount.doubleValue());
        parcel.writeString(this.type);
        parcel.writeString(this.note);
        parcel.writeInt(Boolean.TRUE.equals(this.isTradable) ? 1 : 0);
        parcel.writeInt(Boolean.TRUE.equals(this.isActive) ? 1 : 0);
        parcel.writeDouble(this.dayVolume == null ? 0.0 : this.dayVolume.doubleValue());
        parcel.writeString(this.marketSegment);
        parcel.writeString(this.assetCategory);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change on one side must be
     * mirrored on the other, or every later field shifts. changeAmount and dayVolume always come
     * back non-null, as 0 if they were null when written.
     */
    public InvestmentDetails(Parcel parcel) {
        this.tickerSymbol = parcel.readString();
        this.stockName = parcel.readString();
        this.currency = parcel.readString();
        this.stockMarket = parcel.readString();
        this.stockMarketAbbreviation = parcel.readString();
        this.price = Double.valueOf(parcel.readDouble());
        // readValue with a null class loader restores the Date that writeValue stored.
        this.priceTime = (Date) parcel.readValue(null);
        this.changePercentage = Double.valueOf(parcel.readDouble());
        this.changeAmount = Double.valueOf(parcel.readDouble());
        this.type = parcel.readString();
        this.note = parcel.readString();
        this.isTradable = Boolean.valueOf(parcel.readInt() == 1);
        // Any int other than 1 reads as false, which matches the 1 or 0 written for each flag.
        this.isActive = Boolean.valueOf(parcel.readInt() == 1 ? true : false);
        this.dayVolume = Double.valueOf(parcel.readDouble());
        this.marketSegment = parcel.readString();
        this.assetCategory = parcel.readString();
    }
}

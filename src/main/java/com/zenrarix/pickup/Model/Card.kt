/*
 * Holds a card's category, category name, and old and new face and card numbers as a BaseModel
 * that can be sent through a Parcel and filled from JSON. The Parcel constructor reads the fields
 * back in exactly the order writeToParcel writes them, with the base class handling its own part
 * first in both directions. parse copies only the two category keys, so the four number fields
 * keep whatever values they already hold.
 */
package com.zenrarix.pickup.Model

import android.os.Parcel
import android.os.Parcelable
import com.zenrarix.pickup.Untils.TextUntils
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException

class Card : BaseModel {

    /* 支援員卡類型 */
    var cardCategory: String = ""

    /* 支援員卡類型名稱 */
    var cardCategoryName: String = ""

    /* 使用者舊悠遊卡卡面號碼 */
    var cardOldOuterNumber: String = ""

    /* 使用者新悠遊卡卡面號碼 */
    var cardNewOuterNumber: String = ""

    /* 使用者舊悠遊卡卡號 */
    var cardOldNumber: String = ""

    /* 使用者新悠遊卡卡號 */
    var cardNewNumber: String = ""

    constructor() : super()

    /**
     * Reading happens after super so the base fields are consumed first; moving any readString
     * here without the same move in writeToParcel shifts every later field into the wrong
     * property.
     */
    constructor(input: Parcel) : super(input) {
        cardCategory = input.readString()
        cardCategoryName = input.readString()
        cardOldOuterNumber = input.readString()
        cardNewOuterNumber = input.readString()
        cardOldNumber = input.readString()
        cardNewNumber = input.readString()
    }

    override fun describeContents(): Int {
        return super.describeContents()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(cardCategory)
        dest.writeString(cardCategoryName)
        dest.writeString(cardOldOuterNumber)
        dest.writeString(cardNewOuterNumber)
        dest.writeString(cardOldNumber)
        dest.writeString(cardNewNumber)
    }

    @Throws(JSONException::class, ParseException::class, InstantiationException::class, IllegalAccessException::class)
    override fun parse(jsonObject: JSONObject) {
        super.parse(jsonObject)

        // A key is copied only when it is present and TextUntils.hasNoData does not reject its
        // value; otherwise the field keeps its previous value, which is "" on a new Card.
        if (jsonObject.has("cardCategory") && !TextUntils.hasNoData(jsonObject.getString("cardCategory"))) {
            cardCategory = jsonObject.getString("cardCategory")
        }

        if (jsonObject.has("cardCategoryName") && !TextUntils.hasNoData(jsonObject.getString("cardCategoryName"))) {
            cardCategoryName = jsonObject.getString("cardCategoryName")
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Card> = object : Parcelable.Creator<Card> {
            override fun createFromParcel(input: Parcel): Card {
                return Card(input)
            }

            override fun newArray(size: Int): Array<Card?> {
                return arrayOfNulls(size)
            }
        }
    }
}

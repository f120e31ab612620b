/*
 * Turns scanned text into a Certification. Text starting with "A" has its next two characters
 * matched to an EncryptionType, the rest is decrypted through DecryptionUtils, and the plaintext
 * is split into a 13-digit creation time and a serial. Equality compares the JudgeRule and
 * non-null serials.
 */
package com.zenrarix.pickup.Scan.tools.qrcode.models;

import android.content.Context;

import com.zenrarix.pickup.Scan.tools.models.EncryptionType;
import com.zenrarix.pickup.Scan.tools.models.JudgeRule;
import com.zenrarix.pickup.Scan.tools.utils.DecryptionUtils;

public class Certification {

    private JudgeRule mJudgeRule = new JudgeRule();
    private String    mSerial;

    private final static int TIME_MAX_LENGTH = 13; //用於加解密時，要知道timestamp要咬幾個字

    private final static String REPRESENT_CODE = "A"; //用於判斷是否為認證碼

    private Certification(){}

    public JudgeRule getJudgeRule(){
        return mJudgeRule;
    }

    public void setSerial(String serial){
        mSerial = serial;
    }

    public String getSerial(){
        return mSerial;
    }

    /**
     * 取得認證碼的唯一值
     */
    public static Certification parse(Context context, String content){

        //比對編碼所代表的字
        if(content.startsWith(REPRESENT_CODE)){

            Certification certification = new Certification();

            //取出採用的加密方式
            String certVersion = content.substring(1, Math.min(3, content.length()));
            // If no abbreviation matches, setEncryptionType is never called and the JudgeRule
            // keeps its own value.
            for(EncryptionType e : EncryptionType.values()){
                if(e.getAbbrevation().equals(certVersion)) {
                    certification.getJudgeRule().setEncryptionType(e);
                    break;
                }
            }

            // Any failure in decrypting or parsing is only printed, so the serial can stay null.
            try {

                String serializeString = DecryptionUtils.decrypt(context, certification.getJudgeRule().getEncryptionType(), content.substring(3));

                //取出生成時間
                long createTime = Long.valueOf(serializeString.substring(0, TIME_MAX_LENGTH));

                // For example, plaintext "1500000000000ABC" gives create time 1500000000000 and
                // serial "ABC".
                certification.getJudgeRule().setCreateTime(createTime);
                certification.setSerial(serializeString.substring(TIME_MAX_LENGTH));
            }catch(Exception e){
                e.printStackTrace();
            }

            // This is returned for any "A" prefix, even if decoding failed; null means the prefix
            // was absent.
            return certification;
        }

        return null;
    }

    @Override
    public boolean equals(Object object) {

        if(object instanceof Certification){
            Certification obj = (Certification) object;
            // A null serial on either side makes the result false, so an undecoded certification
            // equals nothing.
            return ( obj.getJudgeRule().equals(getJudgeRule()) && obj.getSerial() != null && getSerial() != null && obj.getSerial().equals(getSerial()));
        }
        else{
            // For non-Certification objects this falls back to Object reference equality.
            return super.equals(object);
        }
    }
}

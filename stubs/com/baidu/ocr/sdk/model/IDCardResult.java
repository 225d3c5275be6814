// Stand-in for the Baidu OCR SDK's IDCardResult: the fields read from an ID card image.
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private int wordsResultNumber;
    private Word name;
    private Word idNumber;

    public int getWordsResultNumber() {
        return wordsResultNumber;
    }

    public Word getName() {
        return name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    @Override
    public String toString() {
        return "IDCardResult{wordsResultNumber=" + wordsResultNumber + ", name=" + name + ", idNumber=" + idNumber + "}";
    }
}

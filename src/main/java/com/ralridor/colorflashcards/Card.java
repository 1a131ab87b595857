package com.ralridor.colorflashcards;

public class Card {
    public String front, back, color;
    public String frontImagePath;
    public String backImagePath;

    public Card() {
    }

    public Card(String front, String back, String color) {
        super();
        this.front = front;
        this.back = back;
        this.color = color;
    }

    public String getFront() {
        return front;
    }

    public void setFront(String front) {
        this.front = front;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String toXml() {
        StringBuilder xml = new StringBuilder();
        xml.append("<card>\n");
        xml.append("<front>" + XMLHelper.protectSpecialCharacters(this.front) + "</front>\n");
        xml.append("<back>" + XMLHelper.protectSpecialCharacters(this.back) + "</back>\n");
        xml.append("<color>" + this.color + "</color>\n");
        if (this.frontImagePath != null) {
            xml.append("<front-img>" + XMLHelper.protectSpecialCharacters(this.frontImagePath) + "</front-img>\n");
        }
        if (this.backImagePath != null) {
            xml.append("<back-img>" + XMLHelper.protectSpecialCharacters(this.backImagePath) + "</back-img>\n");
        }
        xml.append("</card>\n");
        return xml.toString();
    }

    public void setFrontImagePath(String imagePath) {
        this.frontImagePath = imagePath;
    }

    public String getBackImagePath() {
        return backImagePath;
    }

    public void setBackImagePath(String backImagePath) {
        this.backImagePath = backImagePath;
    }

    public String getFrontImagePath() {
        return frontImagePath;
    }

}

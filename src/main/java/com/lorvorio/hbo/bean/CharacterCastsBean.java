/*
 * Serializable pair of strings linking a character name to the cast member playing it.
 */
package com.lorvorio.hbo.bean;

import java.io.Serializable;

/**
 * 饰演人物
 */
public class CharacterCastsBean implements Serializable
{
    /**
     * A fixed value keeps the stream identifier stable instead of letting Java compute it from the
     * class shape.
     */
    private static final long serialVersionUID = 51341231245712L;

    private String character;
    private String cast;

    public String getCast()
    {
        return cast;
    }

    public String getCharacter()
    {
        return character;
    }

    public void setCast(String cast)
    {
        this.cast = cast;
    }

    public void setCharacter(String character)
    {
        this.character = character;
    }
}

/*
 * Plain holder for a category's name, file name and count, all kept as strings. The no-argument
 * constructor leaves every field null until the setters fill it.
 */
package com.elnobex.whatsapfree.Model;

public class Category {
    String _name;
    String _fileName;
    String _count;

    public Category()
    {

    }

    public Category(String name, String fileName, String count)
    {
        this._name=name;
        this._fileName=fileName;
        this._count=count;
    }

    public String getName()
    {
        return this._name;
    }

    public void setName(String name)
    {
        this._name=name;
    }

    public String getFileName()
    {
        return this._fileName;
    }

    public void setFileName(String fileName)
    {
        this._fileName=fileName;
    }

    public String getCount()
    {
        return this._count;
    }

    /**
     * Unlike the other setters, this returns the value it just stored.
     */
    public String setCount(String count)
    {
        return this._count=count;
    }

}

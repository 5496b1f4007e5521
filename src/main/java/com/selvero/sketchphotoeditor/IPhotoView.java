package com.selvero.sketchphotoeditor;

public interface IPhotoView
{
  float DEFAULT_MIN_SCALE = 1.0f;
}

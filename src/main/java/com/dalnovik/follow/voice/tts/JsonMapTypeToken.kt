package com.dalnovik.follow.voice.tts

import com.google.gson.reflect.TypeToken

// Gson type for decoding a JSON object into a map
class JsonMapTypeToken : TypeToken<Map<String, Any>>()

package com.lorvivia.ads.data

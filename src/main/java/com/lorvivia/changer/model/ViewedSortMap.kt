package com.lorvivia.changer.model
